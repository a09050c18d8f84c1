/*
 * Maps playback event names to constants and back; toString returns the lowercase name, e.g.
 * "seek", which from accepts again.
 */
package com.caldatro.sdk.api.enumeration;

public enum EPlayEvent {
    PLAY("play"),
    PAUSE("pause"),
    STOP("stop"),
    CLOSE("close"),
    SEEK("seek"),
    DOWNLOAD("download");

    private String event;
    EPlayEvent(String event) {
        this.event = event;
    }


    /**
     * Comparisons are exact and case-sensitive, and calling equals on the literal keeps a null
     * event from throwing; null, "Play" or any unknown name gives STOP.
     */
    public static EPlayEvent from(String event) {
        if("play".equals(event)){
            return PLAY;
        }
        else if("pause".equals(event)){
            return PAUSE;
        }
        else if("stop".equals(event)){
            return STOP;
        }
        else if("close".equals(event)){
            return CLOSE;
        }
        else if("seek".equals(event)){
            return SEEK;
        }
        else if("download".equals(event)){
            return DOWNLOAD;
        }

        return STOP;
    }

    @Override
    public String toString() {
        return event;
    }
}
