/*
 * Tests PlayFlowHelper's play flow against a MockWebServer: playContent first posts to the
 * content's play endpoint for a play token and seek, then posts to the play endpoint for a URL,
 * may show a resume prompt, and finally posts an OpenPlayerEvent on the event bus, which the
 * subscriber collects so a test can start it. The dispatcher records each request as "METHOD path"
 * and serves bodies from the mutable fields, so a test sets contentPlayBody, playUrlBody or
 * firstContentPlay before it calls playContent. setUp starts the server before handing it to
 * SdkTestSupport.initServices, and registers the subscriber that tearDown unregisters.
 */
package tv.lorritro.launcher.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.SdkTestSupport;
import com.caldatro.sdk.event.EventBus;
import com.caldatro.sdk.helper.LanguageHelper;
import com.squareup.otto.Subscribe;

import java.util.List;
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

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.player.exo.ExoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayFlowHelperTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Each request as "METHOD path", with the query string, in arrival order; a copy-on-write list
     * lets the server thread add while the test thread iterates.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * OpenPlayerEvents the subscriber received; tests wait on its size and start the first one
     * themselves.
     */
    private final List<PlayFlowHelper.OpenPlayerEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Body of every content play response that firstContentPlay does not replace; its seek of 120
     * is the position the resume prompt offers. Volatile because tests change it while the server
     * thread reads it.
     */
    private volatile String contentPlayBody = "{\"play_token\":\"tok1\",\"seek\":120}";
    private volatile String playUrlBody = "{\"url\":\"https://cdn.example/movie/index.m3u8\"}";
    /**
     * One-shot response for the next content play request: the dispatcher serves it once and
     * clears it, so a retry gets contentPlayBody.
     */
    private volatile MockResponse firstContentPlay;
    private Activity activity;

    private final Object subscriber = new Object() {
        @Subscribe
        public void onOpenPlayer(PlayFlowHelper.OpenPlayerEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Any path not matched below gets an empty JSON object with status 200, including
                // the play event reports.
                MockResponse response = new MockResponse().setBody("{}");
                if (path.startsWith("/2.0/content/5/play")) {
                    response = firstContentPlay != null ? firstContentPlay : new MockResponse().setBody(contentPlayBody);
                    // Cleared after use, so only the first content play request sees a prepared
                    // error.
                    firstContentPlay = null;
                } else if (path.startsWith("/2.0/play/tok1?") || path.equals("/2.0/play/tok1")) {
                    response = new MockResponse().setBody(playUrlBody);
                } else if (path.startsWith("/2.0/customer/C1/device")) {
                    // A device list holding only D9, the device the 407 retry removes.
                    response = new MockResponse().setBody("{\"result_list\":[{\"id\":\"D9\"}]}");
                }
                requests.add(request.getMethod() + " " + path);
                return response;
            }
        });
        server.start();
        SdkTestSupport.initServices(server);
        SdkTestSupport.freshDB(true);
        // The helper shows its dialogs through this activity's FragmentManager, and
        // OpenPlayerEvent.start launches the player from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getInstance().unregister(subscriber);
        server.shutdown();
    }

    private void playContent() {
        playContent("{\"id\":5,\"title\":{\"en\":\"The Movie\",\"th\":\"หนัง\"}}");
    }

    private void playContent(String json) {
        // The content goes through the app's Gson, so it is built from JSON exactly as an API
        // response would be.
        PlayFlowHelper.getHelper(activity.getFragmentManager()).playContent(GsonHelper.GSON.fromJson(json, ContentModel.class));
    }

    private Dialog awaitMessageDialog() throws Exception {
        // Fails the test unless the fragment tagged "MessageDialogFragment" ends up with a showing
        // dialog.
        assertTrue(SdkTestSupport.await(() -> messageDialog() != null && messageDialog().isShowing()));
        return messageDialog();
    }

    private Dialog messageDialog() {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("MessageDialogFragment");
        // Null while the fragment is absent or has not created its dialog yet.
        return fragment == null ? null : fragment.getDialog();
    }

    /** The resume prompt: resume keeps the saved 120 s and opens the player with the models. */
    @Test
    public void playContentOpensThePlayerAfterTheResumePrompt() throws Exception {
        playContent();
        Dialog prompt = awaitMessageDialog();
        assertEquals(activity.getString(R.string.dialog_resume_playback),
                ((TextView) prompt.findViewById(R.id.textMessage)).getText().toString());

        // OK on the prompt resumes, so the event keeps the saved seek of 120.
        prompt.findViewById(R.id.buttonOK).performClick();
        assertTrue(SdkTestSupport.await(() -> events.size() == 1));
        events.get(0).start(activity);

        // Robolectric records started activities instead of launching them; this takes the intent
        // that start issued.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ContentPlayModel contentPlay = intent.getParcelableExtra("CONTENT_PLAY_MODEL");
        PlayURLModel playURL = intent.getParcelableExtra("PLAY_URL_MODEL");
        ContentModel content = intent.getParcelableExtra("CONTENT_MODEL");
        assertEquals(120, contentPlay.getSeek());
        assertEquals("tok1", contentPlay.getPlayToken());
        assertEquals("https://cdn.example/movie/index.m3u8", playURL.getUrl());
        assertEquals(5, content.getId());
        assertEquals("The Movie", intent.getStringExtra("MOVIE_TITLE"));
        // POST paths carry no query string, so exact strings match here.
        assertTrue(requests.contains("POST /2.0/content/5/play"));
        assertTrue(requests.contains("POST /2.0/play/tok1"));
    }

    /** In Thai the player's title is the Thai one, or the English one when there is none. */
    @Test
    public void thePlayerTitleFallsBackToEnglish() throws Exception {
        // An activity started with Language "tha" switches the helper to Thai before the content
        // is played.
        LanguageHelper.initLanguage(Robolectric.buildActivity(Activity.class, new Intent().putExtra("Language", "tha")).get());
        // The Thai title is empty and the English one carries markup; the expected "The Movie"
        // shows both the fallback and that the tags are removed.
        playContent("{\"id\":5,\"title\":{\"en\":\"The <b>Movie</b>\",\"th\":\"\"}}");
        awaitMessageDialog().findViewById(R.id.buttonOK).performClick();
        assertTrue(SdkTestSupport.await(() -> events.size() == 1));
        events.get(0).start(activity);
        assertEquals("The Movie", shadowOf(activity).getNextStartedActivity().getStringExtra("MOVIE_TITLE"));
    }

    @Test
    public void startOverPlaysFromZeroAndDismissReportsClose() throws Exception {
        playContent();
        // Cancel on the prompt starts over, so the event's seek is 0 instead of 120.
        awaitMessageDialog().findViewById(R.id.buttonCancel).performClick();
        assertTrue(SdkTestSupport.await(() -> events.size() == 1));
        assertEquals(0, events.get(0).getContentPlayModel().getSeek());

        playContent();
        // Cancelling the dialog itself, rather than pressing a button, ends the flow with a close
        // report and no second OpenPlayerEvent, so events stays at one.
        awaitMessageDialog().cancel();
        assertTrue(SdkTestSupport.await(this::closeRequest));
        assertEquals(1, events.size());
    }

    private boolean closeRequest() {
        for (String request : requests) {
            // t=120 is the unused saved position; other query parameters sit between t and cmd, so
            // only the start and the end are matched.
            if (request.startsWith("GET /2.0/play/tok1/event?t=120&") && request.endsWith("&cmd=close")) {
                return true;
            }
        }
        return false;
    }

    /** Error 407: the device is registered again (its first listed device removed) and the play retried. */
    @Test
    public void error407ReRegistersAndRetries() throws Exception {
        AppDB.getInstance().setDBValue("customer_id", "C1");
        AppDB.getInstance().setDBValue("x-pt-device", "DEV1");
        // Seek 0 lets the retried play post its event without a resume prompt to click.
        contentPlayBody = "{\"play_token\":\"tok1\",\"seek\":0}";
        firstContentPlay = new MockResponse().setResponseCode(400)
                .setBody("{\"error\":{\"code\":407,\"message\":\"device\"}}");
        playContent();
        assertTrue(SdkTestSupport.await(() -> events.size() == 1));
        assertTrue(SdkTestSupport.await(() -> requests.contains("POST /2.0/device/DEV1/customer/C1")));
        assertTrue(requests.contains("GET /2.0/customer/C1/device?page_index=1&page_size=100"));
        assertTrue(requests.contains("DELETE /2.0/device/D9/customer/C1"));
        // The first attempt plus exactly one retry.
        assertEquals(2, requests.stream().filter(r -> r.equals("POST /2.0/content/5/play")).count());
    }

    @Test
    public void otherErrorsShowTheMessageDialog() throws Exception {
        // Code 301 is not 407, so the message is shown and nothing is retried: one request, no
        // event.
        firstContentPlay = new MockResponse().setResponseCode(403)
                .setBody("{\"error\":{\"code\":301,\"message\":\"Not in your package\"}}");
        playContent();
        Dialog dialog = awaitMessageDialog();
        assertEquals("Not in your package", ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString());
        assertEquals(1, requests.size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void emptyTokenOrUrlEndsTheFlow() throws Exception {
        contentPlayBody = "{\"play_token\":\"\",\"seek\":0}";
        playContent();
        // An empty play token ends the flow after the content play request, without asking for a
        // URL.
        assertTrue(SdkTestSupport.await(() -> requests.size() == 1));
        contentPlayBody = "{\"play_token\":\"tok1\",\"seek\":0}";
        playUrlBody = "{\"url\":\"\"}";
        playContent();
        // With a token but an empty URL, the second run adds the content play and play URL
        // requests: 1 + 2 = 3.
        assertTrue(SdkTestSupport.await(() -> requests.size() == 3));
        // Waits, then runs whatever the main looper has due, so a late event or dialog would show
        // up in the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertNull(messageDialog());
    }
}
