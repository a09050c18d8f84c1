/*
 * Maps content-list kinds to small integer codes, to the text keys returned by getText, and to
 * six-digit static ids formed as 999000 plus the code. from and getText handle only the six user
 * list codes 1, 2, 3, 4, 6 and 7. toListType and getStaticId also cover the three extra types that
 * isExtraType picks out.
 */
package com.caldatro.sdk.api.enumeration;

public enum EContentListTypes {
    FAVORITE_CONTENT(1), //999001
    PURCHASED(2), //999002
    WATCHING(3), //999003
    WATCHED(4), //999004
    FAVORITE_CHANNEL(6),
    ALL_CHANNELS(7), //999007

    TOP_PICK(97), //999097
    RECOMMENDED_MOVIE(98), //999098
    LIVE_CONTENT(99); //999099

    /**
     * Numeric code for the list kind; getValue, getText, toString and getStaticId all derive their
     * results from it.
     */
    int type;
    EContentListTypes(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    /**
     * Any other code returns null, including 97, 98 and 99, so the result has to be checked before
     * use.
     */
    public static EContentListTypes from(int type) {
        switch (type) {
            case 1:
                return FAVORITE_CONTENT;
            case 2:
                return PURCHASED;
            case 3:
                return WATCHING;
            case 4:
                return WATCHED;
            case 6:
                return FAVORITE_CHANNEL;
            case 7:
                return ALL_CHANNELS;
            default:
                return null;
        }
    }

    /**
     * Keys exist only for the six user lists; the three extra types fall through to the empty
     * string.
     */
    public String getText() {
        switch (type) {
            case 1:
                return "favoriteContent";
            case 2:
                return "purchasedContent";
            case 3:
                return "continueWatching";
            case 4:
                return "watchedContent";
            case 6:
                return "favoriteChannel";
            case 7:
                return "allChannels";
            default:
                return "";
        }
    }

    /**
     * Reverses getStaticId whichever constant it is called on, e.g. 999097 gives TOP_PICK; unknown
     * ids give null.
     */
    public EContentListTypes toListType(int staticId) {
        switch (staticId) {
            case 999001:
                return FAVORITE_CONTENT;
            case 999002:
                return PURCHASED;
            case 999003:
                return WATCHING;
            case 999004:
                return WATCHED;
            case 999006:
                return FAVORITE_CHANNEL;
            case 999007:
                return ALL_CHANNELS;
            case 999097:
                return TOP_PICK;
            case 999098:
                return RECOMMENDED_MOVIE;
            case 999099:
                return LIVE_CONTENT;
            default:
                return null;
        }
    }

    public static boolean isExtraType(EContentListTypes type) {
        return type == TOP_PICK
                || type == RECOMMENDED_MOVIE
                || type == LIVE_CONTENT;
    }

    /**
     * For example RECOMMENDED_MOVIE, code 98, gives 999098, which toListType maps back to
     * RECOMMENDED_MOVIE.
     */
    public int getStaticId() {
        return 999000 + type;
    }

    /**
     * Gives the bare code, so concatenating WATCHED into a string yields "4" rather than the
     * constant name.
     */
    @Override
    public String toString() {
        return type + "";
    }
}
