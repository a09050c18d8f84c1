// Stand-in for ExoPlayer 1.x's MediaCodecTrackRenderer (the library is not served): only its
// decoder initialization error, which the player activity inspects.
package com.google.android.exoplayer;

public class MediaCodecTrackRenderer {

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                                              String decoderName, Throwable cause) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
