// Stand-in for ExoPlayer 1.x's AudioCapabilities (the library is not served): what the audio
// output can play, here plain PCM only.
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {

    public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES = new AudioCapabilities();
}
