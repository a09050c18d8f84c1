/*
 * Maps content states to integer codes and back, with toString giving the code as text.
 */
package com.caldatro.sdk.api.enumeration;

public enum EContentState {
    BUY_ABLE(0),
    REDEEMABLE(1),
    PLAY_ABLE(2),
    REQUIRE_PIN(3);

    private int state;
    EContentState(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }

    /**
     * Any unknown code, such as 7 or -1, becomes PLAY_ABLE, so from never returns null.
     */
    public static EContentState from(int state) {
        switch (state) {
            case 0:
                return BUY_ABLE;
            case 1:
                return REDEEMABLE;
            case 2:
                return PLAY_ABLE;
            case 3:
                return REQUIRE_PIN;
            default:
                return PLAY_ABLE;
        }
    }

    @Override
    public String toString() {
        return state + "";
    }
}
