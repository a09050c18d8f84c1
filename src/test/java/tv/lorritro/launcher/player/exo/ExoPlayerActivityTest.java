/*
 * Drives ExoPlayerActivity under Robolectric against a MockWebServer that serves a two-level HLS
 * playlist and records each play event report as "cmd t". intent builds the extras the activity is
 * started with, start creates and resumes it, await runs due main-looper tasks until a condition
 * holds, and idleFor moves the looper clock forward so timed work such as hiding the controls and
 * the playback position advance. Tests then compare the recorded events, on-screen text and the
 * looper queue once the activity has been destroyed.
 */
package tv.lorritro.launcher.player.exo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.app.SdkTestSupport;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.lorritro.launcher.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lorritro.launcher.LauncherTestSupport.itemAt;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    /**
     * Two audio renditions in group "aud", one Thai subtitle rendition and one variant whose
     * relative URI resolves to /hls/v/index.m3u8.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Thai\",LANGUAGE=\"th\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Thai\",LANGUAGE=\"th\",URI=\"sub/th.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1280000,AUDIO=\"aud\",SUBTITLES=\"sub\"\n"
            + "v/index.m3u8\n";
    /**
     * Three 600 s segments and an end tag: a fixed duration of 1800 s, shown as " / 30:00"; the
     * segments themselves get empty bodies.
     */
    private static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:600\n"
            + "#EXTINF:600.0,\ns1.ts\n#EXTINF:600.0,\ns2.ts\n#EXTINF:600.0,\ns3.ts\n#EXT-X-ENDLIST\n";

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from the server thread, read by the test thread, hence copy-on-write.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/2.0/play/tok1/event")) {
                    // t and cmd of each play event, e.g. "play 120".
                    events.add(request.getRequestUrl().queryParameter("cmd") + " "
                            + request.getRequestUrl().queryParameter("t"));
                    return new MockResponse().setBody("{}");
                }
                // Segments, /movie.mp4 and any other path get an empty 200 body.
                return new MockResponse().setBody(path.equals("/hls/master.m3u8") ? MASTER
                        : path.equals("/hls/v/index.m3u8") ? MEDIA : "");
            }
        });
        server.start();
        SdkTestSupport.initServices(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    private void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds 20 ms apart, about 10 s of real time; idle runs only tasks already
        // due and does not move the looper clock.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure the message lists the events seen so far.
        assertTrue("events: " + events, condition.call());
    }

    private static void idleFor(int seconds) {
        // Advances the paused main looper's clock by the given seconds, running every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ActivityController<ExoPlayerActivity> start(String path, int seek) {
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent(path, seek)).setup();
    }

    private Intent intent(String path, int seek) {
        JsonObject json = new JsonObject();
        // server.url turns the path into an absolute URL on this server; the PlayURLModel is read
        // from JSON through the app's Gson.
        json.addProperty("url", server.url(path).toString());
        PlayURLModel playURL = GsonHelper.GSON.fromJson(json, PlayURLModel.class);
        ContentPlayModel contentPlay = new ContentPlayModel();
        contentPlay.setPlayToken("tok1");
        contentPlay.setSeek(seek);
        ContentModel content = new ContentModel();
        content.setId(5);
        return new Intent()
                .putExtra("PLAY_URL_MODEL", playURL)
                .putExtra("CONTENT_PLAY_MODEL", contentPlay)
                .putExtra("CONTENT_MODEL", (Parcelable) content)
                .putExtra("MOVIE_TITLE", "The Movie");
    }

    private static void key(ExoPlayerActivity activity, int keyCode) {
        // A down and an up event, then the main looper is drained so work the key posted runs
        // before the next check.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resume at 120 s: PLAY at 120, the HLS duration and tracks, a fast-forward SEEK to 135, ten
     * seconds of playing, pause on the second key (the first only brings the hidden controls
     * back), and CLOSE at 145 when the player closes.
     */
    @Test
    public void playerReportsItsEventsWithThePositions() throws Exception {
        ActivityController<ExoPlayerActivity> controller = start("/hls/master.m3u8", 120);
        ExoPlayerActivity activity = controller.get();
        await(() -> events.contains("play 120"));
        TextView total = activity.findViewById(R.id.textTimeTotal);
        await(() -> total.getText().length() > 0);
        assertEquals(" / 30:00", total.getText().toString());
        assertEquals("The Movie", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
        SeekBar progress = activity.findViewById(R.id.seekbarPlayerProgress);
        // The progress bar counts seconds, so the resumed position reads as 120.
        assertEquals(120, progress.getProgress());

        // Fast forward from 120 lands on 135, a 15 s step, which the seek event reports.
        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        idleFor(1);
        await(() -> events.contains("seek 135"));

        // Ten seconds of looper time play on from 135, and without input the controls hide.
        idleFor(10);
        assertEquals(View.GONE, activity.findViewById(R.id.containerPlayerControl).getVisibility());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerPlayerControl).getVisibility());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Paused, the position stays at 145 through these 30 s.
        idleFor(30);

        activity.findViewById(R.id.btnAudio).performClick();
        RecyclerView languages = activity.findViewById(R.id.languageList);
        // One row per audio rendition in MASTER.
        assertEquals(2, languages.getAdapter().getItemCount());
        // A click while the list is changing is dropped: the popup stays open.
        View thai = itemAt(languages, 1);
        languages.getAdapter().notifyDataSetChanged();
        thai.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerSetting).getVisibility());
        activity.findViewById(R.id.languageButton).performClick();
        activity.findViewById(R.id.btnSubtitle).performClick();
        assertEquals(2, languages.getAdapter().getItemCount());
        activity.findViewById(R.id.languageButton).performClick();
        // Six seconds without input hide the controls again.
        idleFor(6);
        assertEquals(View.GONE, activity.findViewById(R.id.containerPlayerControl).getVisibility());

        controller.pause().stop().destroy();
        await(() -> events.contains("close 145"));
        // Only play, seek and close are reported; pausing and the track lists add no event.
        assertEquals(3, events.size());
        // Nothing of the closed player stays scheduled.
        idleFor(10);
        // A zero next scheduled time means the main looper queue is empty.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** A new intent closes the playing content and plays its own from its position. */
    @Test
    public void aNewIntentPlaysItsOwnContent() throws Exception {
        ActivityController<ExoPlayerActivity> controller = start("/hls/master.m3u8", 120);
        await(() -> events.contains("play 120"));
        // No looper time passes between start and the new intent, so the first content closes at
        // its start position of 120 and the new one plays from 30.
        controller.pause().newIntent(intent("/movie.mp4", 30)).resume();
        await(() -> events.contains("close 120") && events.contains("play 30"));
        controller.pause().stop().destroy();
    }

    /** Without a playlist the duration is unknown: events still go, and the bar stays unset. */
    @Test
    public void streamWithoutPlaylistPlaysWithUnknownDuration() throws Exception {
        ActivityController<ExoPlayerActivity> controller = start("/movie.mp4", 0);
        await(() -> events.contains("play 0"));
        idleFor(3);
        SeekBar progress = controller.get().findViewById(R.id.seekbarPlayerProgress);
        // The empty body gives no duration, so the bar's maximum stays at 0.
        assertEquals(0, progress.getMax());
        AudioManager audio = (AudioManager) controller.get().getApplication().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        key(controller.get(), KeyEvent.KEYCODE_VOLUME_UP);
        // Volume up raises the music stream by exactly one step.
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.pause().stop().destroy();
        // Three seconds of looper time played from 0, so close reports 3.
        await(() -> events.contains("close 3"));
    }
}
