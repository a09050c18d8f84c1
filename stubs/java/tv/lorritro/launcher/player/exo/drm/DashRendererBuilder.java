// Stand-in for the DASH renderer builder built on ExoPlayer 1.x (the library is not served): the
// manifest is not read, so the player gets an unknown duration and no audio or text tracks.
package tv.lorritro.launcher.player.exo.drm;

import android.content.Context;

import com.google.android.exoplayer.MediaFormat;

import java.util.Collections;

public class DashRendererBuilder implements ExoPlayer.RendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url,
                               WidevinePrimeTimeMediaDrmCallback drmCallback) {
    }

    @Override
    public void buildRenderers(final ExoPlayer player) {
        player.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                player.onRenderers(ExoPlayer.UNKNOWN_TIME, Collections.<MediaFormat>emptyList(),
                        Collections.<MediaFormat>emptyList());
            }
        });
    }

    @Override
    public void cancel() {
    }
}
