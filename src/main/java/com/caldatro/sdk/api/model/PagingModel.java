package com.caldatro.sdk.api.model;

import java.util.List;

/**
 * One page of a list answer: the total item count and the items of this page.
 */
public class PagingModel<T> {

    /**
     * Counts items over all pages, so it can exceed the size of resultList.
     */
    private int itemTotal;
    private List<T> resultList;

    public PagingModel() {
    }

    public int getItemTotal() {
        return itemTotal;
    }

    public List<T> getResultList() {
        return resultList;
    }
}
