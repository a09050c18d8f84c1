/*
 * Maps maturity levels 0 to 3 and back, with toString giving the level number as text.
 */
package com.caldatro.sdk.api.enumeration;

public enum  EMaturityLevel {
    LITTLE_KIDS(0),
    OLDER_KIDS(1),
    TEENS(2),
    ADULTS(3);

    private int maturityLevel;
    EMaturityLevel(int maturityLevel) {
        this.maturityLevel = maturityLevel;
    }

    public int getValue() {
        return maturityLevel;
    }

    /**
     * Out-of-range levels, such as 4 or -1, resolve to TEENS, the middle value, rather than to
     * either end of the range.
     */
    public static EMaturityLevel from(int level) {
        switch (level) {
            case 0:
                return LITTLE_KIDS;
            case 1:
                return OLDER_KIDS;
            case 2:
                return TEENS;
            case 3:
                return ADULTS;
            default:
                return TEENS;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(maturityLevel);
    }
}
