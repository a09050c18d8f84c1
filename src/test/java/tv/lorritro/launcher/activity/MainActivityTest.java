/*
 * Robolectric tests of the launcher's main screen. Each test runs against a fresh database and two
 * mock servers: one for the content API and one over HTTPS that serves the app-row list whose URL
 * is stored under browse_app_url. The first test checks the fixed header (clock time zones,
 * version text, logo) and which fragment fills each of the three row containers. The second drives
 * pause/resume cycles to show how the static CURRENT_APP_INSTALL slot, which holds an app waiting
 * on a forced update, is kept while the installed version differs and cleared on the first resume
 * after it matches.
 */
package tv.lorritro.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.caldatro.sdk.app.SdkTestSupport.freshDB;
import static tv.lorritro.launcher.LauncherTestSupport.apiServer;
import static tv.lorritro.launcher.LauncherTestSupport.httpsServer;
import static tv.lorritro.launcher.LauncherTestSupport.httpsUrl;
import static tv.lorritro.launcher.LauncherTestSupport.installApp;

import android.app.FragmentManager;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.beans.AppList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.fragment.BrowseAppFragment;
import tv.lorritro.launcher.fragment.TrendingFragment;
import tv.lorritro.launcher.helper.OpenAppHelper;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    /**
     * Canned response bodies keyed by method and path. The same map is handed to both servers and
     * is filled after they are created.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private MockWebServer api;
    private MockWebServer apps;

    @Before
    public void setUp() throws Exception {
        freshDB(true);
        api = apiServer(bodies);
        apps = httpsServer(bodies);
        // One trend item gives the trending rows content, and the empty app list leaves the bottom
        // row with no tiles.
        bodies.put("GET /2.0/content/trend", "{\"item_total\":1,\"result_list\":[{\"id\":31}]}");
        bodies.put("GET /browse_app.json", "[]");
        // Must be stored before any activity is built, since the app row fetches from this URL on
        // startup.
        AppDB.getInstance().setDBValue("browse_app_url", httpsUrl(apps, "/browse_app.json"));
    }

    @After
    public void tearDown() throws Exception {
        // Both servers are shut down so none outlives its test; setUp starts new ones each time.
        api.shutdown();
        apps.shutdown();
    }

    @Test
    public void showsBangkokTimeTheBundledLogoTheVersionAndThreeRows() {
        // setup() runs create, start, resume and visible, so views and fragments exist before the
        // assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Asia/Bangkok", activity.currentDateTextClock.getTimeZone());
        assertEquals("Asia/Bangkok", activity.currentTimeTextClock.getTimeZone());
        assertEquals("Version 2.1.2 (2004)", activity.informationTextView.getText().toString());
        // Drawables have no useful equality, so the shadow's record of the source resource id is
        // compared instead.
        assertEquals(R.drawable.app_logo, shadowOf(activity.brandLogoImageView.getDrawable()).getCreatedFromResId());
        FragmentManager fragments = activity.getFragmentManager();
        // The top container holds the movie row and the middle container the TV row; the bottom
        // container holds the app row.
        assertSame(TrendingFragment.TrendingType.MOVIE,
                ((TrendingFragment) fragments.findFragmentById(R.id.topRowContentContainer)).getTrendingType());
        assertSame(TrendingFragment.TrendingType.TV,
                ((TrendingFragment) fragments.findFragmentById(R.id.middleRowContentContainer)).getTrendingType());
        assertTrue(fragments.findFragmentById(R.id.buttomRowContainer) instanceof BrowseAppFragment);
    }

    @Test
    public void aForcedUpdateAppOpensOnceTheListedVersionIsInstalled() throws Exception {
        AppList app = new AppList();
        app.setAppName("Movies");
        app.setPackageName("com.example.movies");
        app.setAppVersion("2.0");
        app.setForceUpdate(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The slot is static and outlives the activity. Setting it by hand marks the app as
        // pending; the final resume below leaves it null again for later tests.
        MainActivity.CURRENT_APP_INSTALL = app;
        // The app is not installed at all, so resume keeps it pending.
        controller.pause().resume();
        assertSame(app, MainActivity.CURRENT_APP_INSTALL);

        // The third argument makes the app launchable. The installed 1.0 differs from the listed
        // 2.0, so resume keeps the slot and open refuses.
        installApp("com.example.movies", "1.0", true);
        controller.pause().resume();
        assertSame(app, MainActivity.CURRENT_APP_INSTALL);
        assertFalse(OpenAppHelper.open(activity, app));

        // Even with 2.0 installed, open still refuses until a resume has checked the version and
        // cleared the slot. Only then does open start the app.
        installApp("com.example.movies", "2.0", true);
        assertFalse(OpenAppHelper.open(activity, app));
        controller.pause().resume();
        assertNull(MainActivity.CURRENT_APP_INSTALL);
        assertTrue(OpenAppHelper.open(activity, app));
        // The started intent targets the app's own package.
        assertEquals("com.example.movies", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
