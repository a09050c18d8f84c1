// Stand-in for the HLS renderer builder built on ExoPlayer 1.x (the library is not served): it
// fetches the playlist at the URL off the main thread and hands the player its duration (the sum
// of #EXTINF, from the first variant when the URL is a master playlist; unknown when the playlist
// has no #EXT-X-ENDLIST) and its audio and subtitle tracks (#EXT-X-MEDIA). When there is no
// playlist at the URL the duration is unknown and there are no tracks.
package tv.lorritro.launcher.player.exo.drm;

import android.content.Context;

import com.google.android.exoplayer.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HlsRendererBuilder implements ExoPlayer.RendererBuilder {

    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private final String userAgent;
    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(final ExoPlayer player) {
        call = client.newCall(request(HttpUrl.parse(url)));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request still hands the player an unknown duration and no tracks, so
                // the player goes on to ready. ExoPlayer 1.x's renderer builders instead pass a
                // failed playlist load to the player as an error.
                deliver(player, ExoPlayer.UNKNOWN_TIME, Collections.<MediaFormat>emptyList(),
                        Collections.<MediaFormat>emptyList());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String playlist = response.isSuccessful() ? response.body().string() : "";
                response.close();
                long durationMs = ExoPlayer.UNKNOWN_TIME;
                List<MediaFormat> audioTracks = new ArrayList<>();
                List<MediaFormat> textTracks = new ArrayList<>();
                if (playlist.startsWith("#EXTM3U")) {
                    String variant = null;
                    boolean streamInf = false;
                    for (String line : playlist.split("\\r?\\n")) {
                        line = line.trim();
                        if (line.startsWith("#EXT-X-MEDIA:")) {
                            String type = attribute(line, "TYPE");
                            MediaFormat format = new MediaFormat(attribute(line, "NAME"), attribute(line, "LANGUAGE"));
                            if ("AUDIO".equals(type)) {
                                audioTracks.add(format);
                            } else if ("SUBTITLES".equals(type)) {
                                textTracks.add(format);
                            }
                        } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                            streamInf = true;
                        } else if (streamInf && variant == null && !line.isEmpty() && !line.startsWith("#")) {
                            variant = line;
                        }
                    }
                    if (variant != null) {
                        HttpUrl variantUrl = call.request().url().resolve(variant);
                        Response variantResponse = variantUrl == null ? null : client.newCall(request(variantUrl)).execute();
                        if (variantResponse != null) {
                            playlist = variantResponse.isSuccessful() ? variantResponse.body().string() : "";
                            variantResponse.close();
                        }
                    }
                    durationMs = mediaDurationMs(playlist);
                }
                deliver(player, durationMs, audioTracks, textTracks);
            }
        });
    }

    private Request request(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).header("User-Agent", userAgent).build();
    }

    /** The sum of the segments' #EXTINF durations; unknown for a live playlist (no #EXT-X-ENDLIST). */
    private static long mediaDurationMs(String playlist) {
        if (!playlist.contains("#EXT-X-ENDLIST")) {
            return ExoPlayer.UNKNOWN_TIME;
        }
        double seconds = 0;
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
            }
        }
        return (long) (seconds * 1000);
    }

    private static String attribute(String line, String name) {
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                return matcher.group(2).replace("\"", "");
            }
        }
        return null;
    }

    private void deliver(final ExoPlayer player, final long durationMs,
                         final List<MediaFormat> audioTracks, final List<MediaFormat> textTracks) {
        player.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                player.onRenderers(durationMs, audioTracks, textTracks);
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
