// Stand-in for ExoPlayer 1.x's UnsupportedDrmException (the library is not served): a DRM scheme
// the device cannot handle.
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
