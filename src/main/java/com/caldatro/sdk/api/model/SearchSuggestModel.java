package com.caldatro.sdk.api.model;

import java.util.List;

/**
 * Search suggestions; each result carries the suggested text.
 */
public class SearchSuggestModel {

    private List<SuggestResult> results;

    public List<SuggestResult> getResults() {
        return results;
    }

    public void setResults(List<SuggestResult> results) {
        this.results = results;
    }

    public static class SuggestResult {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
