/*
 * Robolectric tests of the more-apps screen, which lists installed launchable apps except those
 * named in a filter list fetched from the HTTPS URL stored under filter_app_url. Setup installs
 * two launchable apps and one that is not launchable, so the grid shows at most two tiles. appGrid
 * reaches the grid inside the fragment in the bottom container and waits for its adapter, which
 * appears only once the filter fetch is done. The last test holds that fetch until the screen has
 * been destroyed.
 */
package tv.lorritro.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.caldatro.sdk.app.SdkTestSupport.freshDB;
import static tv.lorritro.launcher.LauncherTestSupport.httpsServer;
import static tv.lorritro.launcher.LauncherTestSupport.httpsUrl;
import static tv.lorritro.launcher.LauncherTestSupport.installApp;
import static tv.lorritro.launcher.LauncherTestSupport.itemAt;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.app.AppDB;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.annotation.ConscryptMode;

import tv.lorritro.launcher.R;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MoreAppActivityTest {

    /**
     * Bodies keyed by method and path, filled per test after the server is created.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private MockWebServer config;

    @Before
    public void setUp() throws Exception {
        freshDB(true);
        config = httpsServer(bodies);
        // Stored before any screen is built, since the filter list is fetched when the screen
        // starts.
        AppDB.getInstance().setDBValue("filter_app_url", httpsUrl(config, "/filter_app.json"));
        installApp("com.example.one", "1.0", true);
        installApp("com.example.two", "1.0", true);
        // The third app is installed as not launchable, so it never appears in any count below.
        installApp("com.example.service", "1.0", false);
    }

    @After
    public void tearDown() throws Exception {
        config.shutdown();
    }

    private RecyclerView appGrid(MoreAppActivity activity) throws Exception {
        final RecyclerView grid = activity.getFragmentManager().findFragmentById(R.id.buttomRowContainer)
                .getView().findViewById(R.id.browseAppRecyclerView);
        // The adapter is set only after the filter list arrives, so reading the grid earlier would
        // find no adapter.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void listsLaunchableAppsButThisOneAndTheFilteredAndLaunchesTheChosen() throws Exception {
        // Filtering out two leaves one as the only tile.
        bodies.put("GET /filter_app.json", "[\"com.example.two\"]");
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = appGrid(activity);

        // This screen shows no information text.
        assertEquals("", activity.informationTextView.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        // A click while the list is changing is dropped.
        View one = itemAt(grid, 0);
        // notifyDataSetChanged leaves the held view without a valid adapter position until the
        // next layout, so its click resolves to no item and starts nothing. A view looked up again
        // afterwards is bound to position 0 again and launches.
        grid.getAdapter().notifyDataSetChanged();
        one.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        itemAt(grid, 0).performClick();
        assertEquals("com.example.one", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutAFilterListEveryOtherLaunchableAppIsListed() throws Exception {
        // No filter body is put for this test, and the count shows that neither launchable app was
        // filtered.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();

        assertEquals(2, appGrid(activity).getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheFilterListArrivesStillEndsItsFetch() throws Exception {
        // The dispatcher blocks every request on the latch for at most ten seconds, so the filter
        // response stays held until the test releases it.
        final CountDownLatch left = new CountDownLatch(1);
        config.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody("[]");
            }
        });
        ActivityController<MoreAppActivity> screen = Robolectric.buildActivity(MoreAppActivity.class).setup();
        // The grid is kept before destroy so its adapter can still be read after the screen is
        // gone.
        final RecyclerView grid = screen.get().findViewById(R.id.browseAppRecyclerView);
        screen.pause().stop().destroy();
        // The response is released only after destroy, so the fetch finishes against a destroyed
        // activity.
        left.countDown();

        // The worker thread lists the apps instead of dying on the gone screen.
        waitFor(() -> grid.getAdapter() != null);
        // The empty filter list drops nothing, which leaves the two launchable apps.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
