/*
 * Maps screen layout kinds to integer codes and back; toString gives the code as text, e.g. "11"
 * for DMOD.
 */
package com.caldatro.sdk.api.enumeration;

public enum EDisplayLayout {
    PrimeTime(-1), // default
    Hidden(0),
    Portrait(1),
    Landscape(2),
    Home(3),
    Season(4),
    DMOD(11),
    ABC(12);

    private int layout;
    EDisplayLayout(int layout) {
        this.layout = layout;
    }

    public int getValue() {
        return layout;
    }

    /**
     * PrimeTime, code -1, has no case of its own: -1 and every unlisted code, such as 5, reach the
     * default and return it.
     */
    public static EDisplayLayout from(int layout) {
        switch (layout) {
            case 0:
                return Hidden;
            case 1:
                return Portrait;
            case 2:
                return Landscape;
            case 3:
                return Home;
            case 4:
                return Season;
            case 11:
                return DMOD;
            case 12:
                return ABC;
            default:
                return PrimeTime;
        }
    }

    @Override
    public String toString() {
        return layout + "";
    }
}
