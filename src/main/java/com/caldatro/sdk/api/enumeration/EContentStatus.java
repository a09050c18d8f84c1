/*
 * Maps availability status to codes 1 and 2 and back; toString yields the code, e.g. "2" for
 * Available.
 */
package com.caldatro.sdk.api.enumeration;

public enum EContentStatus {
    NotAvailable(1),
    Available(2);

    private int status;
    EContentStatus(int status) {
        this.status = status;
    }

    public int getValue() {
        return status;
    }

    /**
     * Every code other than 1, including 0, resolves to Available.
     */
    public static EContentStatus from(int status) {
        switch (status) {
            case 1:
                return NotAvailable;
            case 2:
                return Available;
            default:
                return Available;
        }
    }

    @Override
    public String toString() {
        return status + "";
    }
}
