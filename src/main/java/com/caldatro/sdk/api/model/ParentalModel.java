package com.caldatro.sdk.api.model;

/**
 * Parental settings of the customer, as answered by the parental settings calls.
 */
public class ParentalModel {

    /**
     * There are no fields, so any body of the answer is dropped when it is parsed.
     */
    public ParentalModel() {
    }
}
