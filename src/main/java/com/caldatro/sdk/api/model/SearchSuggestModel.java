package com.caldatro.sdk.api.model;

/**
 * Search suggestions; each result carries the suggested text.
 */
public class SearchSuggestModel {

    /**
     * Static, so it can be created without an outer SearchSuggestModel instance.
     */
    public static class SuggestResult {

        private String text;

        public String getText() {
            return text;
        }
    }
}
