/*
 * Maps parental control strengths 0 to 3 and back; toString returns the number as text, e.g. "2"
 * for Medium.
 */
package com.caldatro.sdk.api.enumeration;

public enum EParentalControl {
    None(0),
    Low(1),
    Medium(2),
    Strong(3);

    private int parentalControl;
    EParentalControl(int parentalControl) {
        this.parentalControl = parentalControl;
    }

    public int getValue() {
        return parentalControl;
    }

    /**
     * Any code outside 0 to 3 resolves to None, the same constant that code 0 gives.
     */
    public static EParentalControl from(int control) {
        switch (control) {
            case 0:
                return None;
            case 1:
                return Low;
            case 2:
                return Medium;
            case 3:
                return Strong;
            default:
                return None;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(parentalControl);
    }
}
