/*
 * Maps content types to codes 1 through 6 and back, with toString giving the code as text rather
 * than the constant name.
 */
package com.caldatro.sdk.api.enumeration;

public enum EContentType {
    Movie(1),
    Live(2),
    Series(3),
    Episode(4),
    Season(5),
    Music(6);

    private int type;
    EContentType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    /**
     * Unknown codes, including 0 and 7, fall back to Movie, so from never returns null.
     */
    public static EContentType from(int type) {
        switch (type) {
            case 1:
                return Movie;
            case 2:
                return Live;
            case 3:
                return Series;
            case 4:
                return Episode;
            case 5:
                return Season;
            case 6:
                return Music;
            default:
                return Movie;
        }
    }

    @Override
    public String toString() {
        return type + "";
    }
}
