/*
 * Maps ticket statuses to codes 0 to 3 and back; toString gives the code as text, e.g. "3" for
 * VOIDED.
 */
package com.caldatro.sdk.api.enumeration;

public enum ETicketStatus {
    EXPIRED(0),
    ACTIVE(1),
    USED(2),
    VOIDED(3);

    private int type;
    ETicketStatus(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    /**
     * Unknown codes, such as 4 or -1, resolve to EXPIRED, the same constant that code 0 gives.
     */
    public static ETicketStatus from(int status) {
        switch (status) {
            case 0:
                return EXPIRED;
            case 1:
                return ACTIVE;
            case 2:
                return USED;
            case 3:
                return VOIDED;
            default:
                return EXPIRED;
        }
    }

    @Override
    public String toString() {
        return type + "";
    }
}
