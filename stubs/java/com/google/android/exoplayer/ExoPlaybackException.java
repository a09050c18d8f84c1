// Stand-in for ExoPlayer 1.x's ExoPlaybackException (the library is not served): the error a
// player reports to its listeners.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
