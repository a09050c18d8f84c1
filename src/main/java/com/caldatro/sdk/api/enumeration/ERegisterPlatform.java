/*
 * Maps registration platforms to integer codes and back, with toString giving the code as text.
 */
package com.caldatro.sdk.api.enumeration;

public enum ERegisterPlatform {
    PASSWORD(0),
    EMAIL(1),
    FACEBOOK(2),
    GUEST(3),
    TWITTER(4),
    MOBILE(7);

    /**
     * The initial 1 never remains, since every constant passes its own value to the constructor.
     */
    private int value = 1;
    ERegisterPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 5 and 6 and any other unlisted code resolve to PASSWORD.
     */
    public static ERegisterPlatform from(int platform) {
        switch (platform) {
            case 0:
                return PASSWORD;
            case 1:
                return EMAIL;
            case 2:
                return FACEBOOK;
            case 3:
                return GUEST;
            case 4:
                return TWITTER;
            case 7:
                return MOBILE;
            default:
                return PASSWORD;
        }
    }

    @Override
    public String toString() {
        return value + "";
    }
}
