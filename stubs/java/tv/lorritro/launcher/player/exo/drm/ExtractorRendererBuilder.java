// Stand-in for the progressive-file renderer builder built on ExoPlayer 1.x (the library is not
// served): the file is not read, so the player gets an unknown duration and no audio or text tracks.
package tv.lorritro.launcher.player.exo.drm;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;

import java.util.Collections;

public class ExtractorRendererBuilder implements ExoPlayer.RendererBuilder {

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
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
