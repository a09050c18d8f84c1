// Stand-in for ExoPlayer 1.x's AudioCapabilitiesReceiver (the library is not served): listens for
// HDMI audio plug changes and tells its listener the audio capabilities after each one.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private BroadcastReceiver receiver;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AudioCapabilities register() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registering is the current state, not a change.
                if (!isInitialStickyBroadcast()) {
                    // Always reports the default capabilities, whatever the intent carries;
                    // ExoPlayer builds them from the intent's encodings.
                    listener.onAudioCapabilitiesChanged(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        return AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
