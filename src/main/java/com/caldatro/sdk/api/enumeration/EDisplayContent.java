/*
 * Maps a content display layout to codes 0, 1 and 2 and back; toString gives the code, e.g. "2"
 * for Landscape.
 */
package com.caldatro.sdk.api.enumeration;

public enum EDisplayContent {
    Hidden(0),
    Portrait(1),
    Landscape(2);

    private int layout;
    EDisplayContent(int layout) {
        this.layout = layout;
    }

    public int getValue() {
        return layout;
    }

    /**
     * Any other code falls back to Hidden, the same constant that code 0 gives.
     */
    public static EDisplayContent from(int layout) {
        switch (layout) {
            case 0:
                return Hidden;
            case 1:
                return Portrait;
            case 2:
                return Landscape;
            default:
                return Hidden;
        }
    }

    @Override
    public String toString() {
        return layout + "";
    }
}
