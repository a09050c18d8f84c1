/*
 * Robolectric tests of the details screen for movies, series and seasons. Each screen is opened
 * through ContentDetailHelper.showDetail from a bare host activity and then built as a
 * DetailsActivity from the intent it starts. One MockWebServer answers by path from bodies, logs
 * every request in requests and can hold all responses on the held latch. That lets tests check
 * what was fetched and finish a screen before its data arrives. Every opened screen is kept in
 * screens and destroyed in tearDown. The rows adapter holds the overview row first and a related
 * or episodes ListRow second.
 */
package tv.lorritro.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lorritro.launcher.LauncherTestSupport.findText;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.app.AppDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.lorritro.launcher.activity.DetailsActivity;
import tv.lorritro.launcher.helper.ContentDetailHelper;

/**
 * Details screen opened through ContentDetailHelper.showDetail against a MockWebServer API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ContentDetailsFragmentTest {

    /**
     * A series with two seasons: 31 is number 1 from 2019, and 32 is number 2 with an empty year.
     */
    private static final String SERIES = "{\"id\":30,\"content_type\":3,\"title\":{\"en\":\"Harbour\"},"
            + "\"seasons\":[{\"id\":31,\"number\":1,\"year\":\"2019\"},{\"id\":32,\"number\":2,\"year\":\"\"}]}";

    private MockWebServer server;
    /**
     * Concurrent collections are used because the dispatcher runs on the server's threads while
     * the test thread reads them.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Volatile with a starting count of zero, so await returns at once. A test swaps in a count of
     * one to hold every response until countDown.
     */
    private volatile CountDownLatch held = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getMethod() + " " + request.getPath());
                // The ten-second cap means a latch that is never counted down only slows
                // responses.
                held.await(10, TimeUnit.SECONDS);
                // The lookup uses the full path with its query, and unknown paths get a 404.
                String body = bodies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Points the SDK's API client at the mock server before any screen makes a call.
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create().setApiKey("Basic a2V5")
                .setApiUrl(server.url("/").toString()).setUserAgent("test"));
    }

    @After
    public void tearDown() throws Exception {
        // Paused screens leave the shared event bus.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void movieShowsOverviewPlaysAndListsRelatedMovies() {
        // A stored token and customer id make Play follow the logged-in path.
        AppDB.getInstance().setDBValue("access_token", "token");
        AppDB.getInstance().setDBValue("customer_id", "c1");
        // The related list is requested as page 1 of size 20, and this key must match that query
        // exactly.
        bodies.put("/2.0/content/11/related?page_index=1&page_size=20",
                "{\"item_total\":1,\"result_list\":[{\"id\":12,\"content_type\":1,\"title\":{\"en\":\"Day Train\"}}]}");
        ContentModel movie = content("{\"id\":11,\"content_type\":1,\"title\":{\"en\":\"Night Train\"},"
                + "\"description\":\"A long night on the rails.\","
                + "\"banners\":[{\"banner_image\":\"" + server.url("/banner.jpg") + "\"}]}");

        Activity details = openDetails(movie);
        ContentDetailsFragment fragment = fragmentOf(details);
        ObjectAdapter rows = fragment.getAdapter();
        // The related row arrives asynchronously. Two rows means the overview plus related movies.
        waitFor(() -> rows.size() == 2);

        DetailsOverviewRow overview = (DetailsOverviewRow) rows.get(0);
        // A movie gets a single Play action.
        assertEquals(1, overview.getActionsAdapter().size());
        assertEquals("Play", ((Action) overview.getActionsAdapter().get(0)).getLabel1());
        assertNotNull(findText(details.getWindow().getDecorView(), "Night Train"));
        assertNotNull(findText(details.getWindow().getDecorView(), "A long night on the rails."));
        ListRow related = (ListRow) rows.get(1);
        assertEquals("Related movies", related.getHeaderItem().getName());
        assertEquals(12, ((ContentModel) related.getAdapter().get(0)).getId());

        // Play goes to the play flow of the logged-in customer.
        findText(details.getWindow().getDecorView(), "Play").performClick();
        // Both the play request and the dialog it leads to are awaited together, since either can
        // come first.
        waitFor(() -> requests.contains("POST /2.0/content/11/play")
                && details.getFragmentManager().findFragmentByTag("MessageDialogFragment") != null);

        // The selected action puts the movie's banner behind the screen.
        waitFor(() -> requests.contains("GET /banner.jpg"));

        // A card opens another details screen for its content.
        Object item = related.getAdapter().get(0);
        // A holder is built straight from the row's presenter, because the click listener needs
        // only a holder, the item and the row.
        Presenter.ViewHolder card = related.getAdapter().getPresenter(item).onCreateViewHolder(new FrameLayout(details));
        fragment.getOnItemViewClickedListener().onItemClicked(card, item, null, related);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The next screen carries the clicked item in its Movie extra.
        assertEquals(12, ((ContentModel) next.getSerializableExtra("Movie")).getId());
    }

    @Test
    public void seriesHasOneActionPerSeasonAndSwapsTheEpisodesRow() {
        // Episode lists for both seasons, keyed by season id: two episodes for 31 and one for 32.
        bodies.put("/2.0/content/31", "{\"id\":31,\"content_type\":5,\"episodes\":["
                + "{\"id\":41,\"content_type\":4,\"episode_number\":1,\"title\":{\"en\":\"Pilot\"}},"
                + "{\"id\":42,\"content_type\":4,\"episode_number\":2,\"title\":{\"en\":\"Tide\"}}]}");
        bodies.put("/2.0/content/32", "{\"id\":32,\"content_type\":5,\"episodes\":["
                + "{\"id\":43,\"content_type\":4,\"episode_number\":1,\"title\":{\"en\":\"Return\"}}]}");

        Activity details = openDetails(content(SERIES));
        ObjectAdapter rows = fragmentOf(details).getAdapter();
        ObjectAdapter actions = ((DetailsOverviewRow) rows.get(0)).getActionsAdapter();
        // One action per season, with "Season N" as the first label and the year as the second.
        assertEquals(2, actions.size());
        assertEquals("Season 1", ((Action) actions.get(0)).getLabel1());
        assertEquals("2019", ((Action) actions.get(0)).getLabel2());
        assertEquals("Season 2", ((Action) actions.get(1)).getLabel1());

        // The first season's episodes load a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.size() == 2);
        ListRow episodes = (ListRow) rows.get(1);
        // The header joins the season number with its year.
        assertEquals("Season 1 (2019)", episodes.getHeaderItem().getName());
        assertEquals(2, episodes.getAdapter().size());

        findText(details.getWindow().getDecorView(), "Season 2").performClick();
        // The Season 2 action replaces the second row instead of adding one, so the row count
        // stays 2 while its adapter drops to one episode.
        waitFor(() -> rows.size() == 2 && ((ListRow) rows.get(1)).getAdapter().size() == 1);
        assertEquals("Season 2", ((ListRow) rows.get(1)).getHeaderItem().getName());
        assertEquals(43, ((ContentModel) ((ListRow) rows.get(1)).getAdapter().get(0)).getId());
    }

    @Test
    public void seasonOpensItsSeriesWithThatSeasonsEpisodes() {
        bodies.put("/2.0/content/30", SERIES);
        bodies.put("/2.0/content/32", "{\"id\":32,\"content_type\":5,\"episodes\":["
                + "{\"id\":43,\"content_type\":4,\"episode_number\":1,\"title\":{\"en\":\"Return\"}}]}");
        // A season that names its own_series. showDetail opens the series, not the season.
        ContentModel season = content("{\"id\":32,\"content_type\":5,\"own_series\":30,\"number\":2,\"release_year\":2021}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContentDetailHelper.getHelper().showDetail(host, season);
        // For a season the intent appears only after the series has been fetched, so the test
        // waits, and peek leaves the intent in place.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(30, ((ContentModel) intent.getSerializableExtra("Movie")).getId());

        Activity details = open(intent);
        ObjectAdapter rows = fragmentOf(details).getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows.size() == 2);
        // The 2021 can only come from the season that was opened, since the series lists an empty
        // year for season 2.
        assertEquals("Season 2 (2021)", ((ListRow) rows.get(1)).getHeaderItem().getName());
        // No request for season 31 shows the screen loads the chosen season directly, not the
        // first one.
        assertTrue(!requests.contains("GET /2.0/content/31"));
    }

    @Test
    public void leavingTheScreenEarlyLeavesNoLoadBehind() throws Exception {
        bodies.put("/2.0/content/31", "{\"id\":31,\"content_type\":5,\"episodes\":[]}");
        bodies.put("/2.0/content/11/related?page_index=1&page_size=20", "{\"item_total\":1,\"result_list\":[{\"id\":12}]}");
        // Every response is held from here on.
        held = new CountDownLatch(1);

        // A series left within a second asks for no episodes.
        openDetails(content(SERIES));
        // The screen is destroyed before the one-second delay. Idling past that delay then runs
        // any load still scheduled, and the final check shows no episode request was made.
        screens.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A movie left before its related movies arrive adds no row to the gone screen.
        openDetails(content("{\"id\":11,\"content_type\":1}"));
        // The related request has reached the server and is held there while the screen is
        // destroyed.
        waitFor(() -> requests.contains("GET /2.0/content/11/related?page_index=1&page_size=20"));
        screens.remove(0).pause().stop().destroy();
        held.countDown();
        // The sleep lets the released response reach the client, and idling then runs any callback
        // it posted against the destroyed screen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!requests.contains("GET /2.0/content/31"));
    }

    private Activity openDetails(ContentModel content) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For movies and series the intent is started at once, so it can be read without waiting,
        // unlike the season case.
        ContentDetailHelper.getHelper().showDetail(host, content);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private Activity open(Intent intent) {
        ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        // Kept so tearDown destroys it.
        screens.add(screen);
        return screen.get();
    }

    private static ContentDetailsFragment fragmentOf(Activity activity) {
        // The details fragment is added straight into android.R.id.content.
        return (ContentDetailsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ContentModel content(String json) {
        // Parsed with the SDK's own Gson, so JSON field names map the same way as in the app.
        return GsonHelper.GSON.fromJson(json, ContentModel.class);
    }
}
