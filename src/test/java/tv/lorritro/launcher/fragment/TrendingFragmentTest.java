/*
 * Robolectric tests of the two trending rows on the main screen: movies in the top container and
 * TV in the middle one. A row reads its catalog id from the database, lists the first 50 items of
 * that catalog and takes the catalog's title. Otherwise, or when the catalog is empty, it lists
 * the trend list titled Trending. After three failed requests a row shows the cached catalog_data
 * list if there is one, else stays empty. row builds the main activity once per test, so database
 * values set before the first call take effect. The last tests cover the focus animation and the
 * three click paths.
 */
package tv.lorritro.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.caldatro.sdk.app.SdkTestSupport.freshDB;
import static tv.lorritro.launcher.LauncherTestSupport.apiServer;
import static tv.lorritro.launcher.LauncherTestSupport.httpsServer;
import static tv.lorritro.launcher.LauncherTestSupport.httpsUrl;
import static tv.lorritro.launcher.LauncherTestSupport.installApp;
import static tv.lorritro.launcher.LauncherTestSupport.itemAt;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.caldatro.sdk.app.AppDB;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.MainActivity;
import tv.lorritro.launcher.dialog.MessageDialogFragment;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrendingFragmentTest {

    /**
     * ONE holds a single item and TWO holds two, so counts tell which list a row shows.
     */
    private static final String ONE = "{\"item_total\":1,\"result_list\":[{\"id\":31}]}";
    private static final String TWO = "{\"item_total\":2,\"result_list\":[{\"id\":11},{\"id\":12}]}";

    private final Map<String, String> bodies = new HashMap<>();
    private MockWebServer api;
    private MockWebServer apps;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshDB(true);
        api = apiServer(bodies);
        apps = httpsServer(bodies);
        // An empty app list keeps the bottom row out of the way.
        bodies.put("GET /browse_app.json", "[]");
        AppDB.getInstance().setDBValue("browse_app_url", httpsUrl(apps, "/browse_app.json"));
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
        apps.shutdown();
    }

    private TrendingFragment row(int container) {
        // Built lazily so each test can set database values before the screen exists.
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (TrendingFragment) activity.getFragmentManager().findFragmentById(container);
    }

    private static int count(TrendingFragment row) {
        return row.trendingRecyclerView.getAdapter().getItemCount();
    }

    private static String title(TrendingFragment row) {
        return row.titleTextView.getText().toString();
    }

    @Test
    public void rowsShowTheirCatalogsFirstFiftyElseTheTrendList() throws Exception {
        // Only the top row has a catalog id here, so the middle row uses the trend list.
        AppDB.getInstance().setDBValue("catalog_trending", 7);
        bodies.put("GET /2.0/catalog/7/content", TWO);
        bodies.put("GET /2.0/catalog/7", "{\"id\":7,\"title\":\"Top Movies\"}");
        bodies.put("GET /2.0/content/trend", ONE);
        final TrendingFragment movies = row(R.id.topRowContentContainer);
        final TrendingFragment tv = row(R.id.middleRowContentContainer);

        // Both rows load at once. Waiting on the title as well covers the separate catalog lookup.
        waitFor(() -> count(movies) == 2 && count(tv) == 1 && title(movies).equals("Top Movies"));
        assertEquals("Trending", title(tv));
        Set<String> paths = new HashSet<>();
        // Drains every recorded request into a set, since the concurrent rows leave no fixed
        // order.
        for (int i = api.getRequestCount(); i > 0; i--) paths.add(api.takeRequest().getPath());
        // Both lists are requested with a size of 50: page_size for the catalog and limits for the
        // trend list.
        assertTrue(paths.toString(), paths.contains("/2.0/catalog/7/content?page_index=1&page_size=50"));
        assertTrue(paths.toString(), paths.contains("/2.0/content/trend?limits=50"));
    }

    @Test
    public void anEmptyCatalogFallsBackToTheTrendList() throws Exception {
        // The TV row's catalog returns no items, which sends it to the trend list instead.
        AppDB.getInstance().setDBValue("catalog_tv", 8);
        bodies.put("GET /2.0/catalog/8/content", "{\"item_total\":0,\"result_list\":[]}");
        bodies.put("GET /2.0/content/trend", ONE);
        final TrendingFragment tv = row(R.id.middleRowContentContainer);

        waitFor(() -> count(tv) == 1);
        assertEquals("Trending", title(tv));
    }

    @Test
    public void repeatedFailuresShowTheCachedList() throws Exception {
        // No bodies are set, so every request fails, and catalog_data is the cached list both rows
        // fall back to.
        AppDB.getInstance().setDBValue("catalog_data", "[{\"id\":21},{\"id\":22},{\"id\":23}]");
        final TrendingFragment movies = row(R.id.topRowContentContainer);
        final TrendingFragment tv = row(R.id.middleRowContentContainer);

        waitFor(() -> count(movies) == 3 && count(tv) == 3);
        // Six requests are three tries per row before the cache is used.
        assertEquals(6, api.getRequestCount());
    }

    @Test
    public void withoutACachedListRepeatedFailuresStopAfterThreeTries() throws Exception {
        final TrendingFragment movies = row(R.id.topRowContentContainer);

        // After six requests the test keeps idling for about half a second, so any further retry
        // would show up in the count.
        waitFor(() -> api.getRequestCount() >= 6);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, api.getRequestCount());
        // With no cache the row stays empty.
        assertEquals(0, count(movies));
    }

    @Test
    public void theFirstPosterScalesBackWhenFocusLeavesAndAClickDuringAnUpdateIsDropped() throws Exception {
        bodies.put("GET /2.0/content/trend", TWO);
        final TrendingFragment movies = row(R.id.topRowContentContainer);
        waitFor(() -> count(movies) == 2);
        View first = itemAt(movies.trendingRecyclerView, 0);
        first.requestFocus();
        // Moving focus from the first poster to the second starts the first one's scale back.
        itemAt(movies.trendingRecyclerView, 1).requestFocus();
        // Advancing the main clock by a second lets the focus change and its animation be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the item view and its poster end at their normal scale.
        assertEquals(1f, scale(first), 0.001f);
        assertEquals(1f, scale(first.findViewById(R.id.contentPosterImageView)), 0.001f);

        // After notifyDataSetChanged the held view has no adapter position, so the click opens no
        // dialog.
        movies.trendingRecyclerView.getAdapter().notifyDataSetChanged();
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("MessageDialogFragment"));
    }

    /** The scale a view's animation leaves it at. */
    private static float scale(View view) {
        Animation animation = view.getAnimation();
        // Without fillAfter the view returns to its own scale when the animation ends, so 1 is the
        // resting value.
        if (animation == null || !animation.getFillAfter()) return 1f;
        Transformation end = new Transformation();
        // Starting at zero and asking for the transform at the full duration gives the end state
        // without running time.
        animation.setStartTime(0);
        animation.getTransformation(animation.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // Only the x scale is read.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void aClickPlaysLiveContentElseOpensThePrimeTimeAppAtTheContentElseOffersItsDownload() throws Exception {
        // Items 11 and 12 have no content_type. Item 13 has content_type 2 and takes the play
        // path.
        bodies.put("GET /2.0/content/trend", "{\"item_total\":3,\"result_list\":[{\"id\":11},{\"id\":12},{\"id\":13,\"content_type\":2}]}");
        AppDB.getInstance().setDBValue("enable_auto_login", true);
        // The device value stored here is passed on as an extra when the target app opens.
        AppDB.getInstance().setDBValue("x-pt-device", "dev-1");
        AppDB.getInstance().setDBValue("primetime_download_url", "https://downloads.example/apk/primetime.apk");
        final TrendingFragment movies = row(R.id.topRowContentContainer);
        waitFor(() -> count(movies) == 3);

        // The target app is not installed yet, so the first click shows a dialog, and confirming
        // it enqueues a download of the stored download URL.
        itemAt(movies.trendingRecyclerView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getFragmentManager().findFragmentByTag("MessageDialogFragment");
        dialog.getDialog().findViewById(R.id.buttonOK).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://downloads.example/apk/primetime.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // With the target app installed, the second click opens it at a deep link carrying the
        // content id 12.
        installApp("tv.goprimetime.stb", "1.0", true);
        itemAt(movies.trendingRecyclerView, 1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("tv.goprimetime.stb", open.getComponent().getPackageName());
        assertEquals("primetime://content/12", open.getDataString());
        assertEquals("dev-1", open.getStringExtra("x-pt-device"));

        // The third click posts to the play endpoint for item 13. The loop skips earlier requests
        // until that one appears, and no activity is started for it.
        itemAt(movies.trendingRecyclerView, 2).performClick();
        RecordedRequest play;
        do {
            play = api.takeRequest(10, TimeUnit.SECONDS);
        } while (!play.getPath().equals("/2.0/content/13/play"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
