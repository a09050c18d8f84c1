/*
 * Robolectric tests of the app row at the bottom of the main screen, fed by APPS from the HTTPS
 * mock under browse_app_url. The five entries cover each click path: two built-in tiles for
 * settings and more apps, an installed app, a forced-update app at a different installed version,
 * and an uninstalled app with a download URL. tile builds the main activity on first use and waits
 * for the row's adapter, so one test shares one activity and row. clickAndGetStarted returns the
 * intent the click started. Setup installs news and movies at 1.0 and leaves radio uninstalled.
 */
package tv.lorritro.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldatro.sdk.app.AppDB;

import java.io.File;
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

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.MainActivity;
import tv.lorritro.launcher.activity.MoreAppActivity;
import tv.lorritro.launcher.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BrowseAppFragmentTest {

    /**
     * Tests address tiles by index, so order matters. Tiles 0 and 1 have no package and map to the
     * settings and more-apps screens. Tile 3 lists version 2.0 with force_update while 1.0 is
     * installed. Tile 4 is not installed and has a download URL.
     */
    private static final String APPS = "["
            + "{\"app_name\":\"local_setting\",\"display_name\":\"Settings\"},"
            + "{\"app_name\":\"more_app\",\"display_name\":\"More\"},"
            + "{\"app_name\":\"News\",\"display_name\":\"News\",\"package_name\":\"com.example.news\"},"
            + "{\"app_name\":\"Movies\",\"display_name\":\"Movies\",\"package_name\":\"com.example.movies\","
            + "\"app_version\":\"2.0\",\"force_update\":true},"
            + "{\"app_name\":\"Radio\",\"display_name\":\"Radio\",\"package_name\":\"com.example.radio\","
            + "\"download_url\":\"https://downloads.example/apk/radio.apk\"}]";

    private final Map<String, String> bodies = new HashMap<>();
    private MockWebServer api;
    private MockWebServer apps;
    /**
     * Built lazily by tile, so a test can change the database before the screen exists.
     */
    private MainActivity activity;
    private BrowseAppFragment row;

    @Before
    public void setUp() throws Exception {
        freshDB(true);
        api = apiServer(bodies);
        apps = httpsServer(bodies);
        // Gives the trending rows above something to load; these tests look only at the app row.
        bodies.put("GET /2.0/content/trend", "{\"item_total\":1,\"result_list\":[{\"id\":31}]}");
        bodies.put("GET /browse_app.json", APPS);
        AppDB.getInstance().setDBValue("browse_app_url", httpsUrl(apps, "/browse_app.json"));
        installApp("com.example.news", "1.0", true);
        installApp("com.example.movies", "1.0", true);
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
        apps.shutdown();
    }

    private View tile(int position) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            row = (BrowseAppFragment) activity.getFragmentManager().findFragmentById(R.id.buttomRowContainer);
            // Tiles appear only once the list has been fetched from the HTTPS mock.
            waitFor(() -> row.browseAppRecyclerView.getAdapter() != null);
        }
        return itemAt(row.browseAppRecyclerView, position);
    }

    private Intent clickAndGetStarted(int position) throws Exception {
        tile(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theAppRowShowsTheListedAppsByNameAndOpensAnInstalledOne() throws Exception {
        // Stored before the first tile call builds the activity, so the row is drawn with names.
        AppDB.getInstance().setDBValue("show_app_name", true);

        assertEquals("News", ((TextView) tile(2).findViewById(R.id.appNameTextView)).getText().toString());
        // All five entries become tiles, the two built-in ones included.
        assertEquals(5, row.browseAppRecyclerView.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.browse), row.titleTextView.getText().toString());
        assertEquals("com.example.news", clickAndGetStarted(2).getComponent().getPackageName());
    }

    @Test
    public void clicksOpenSettingsMoreAppsOrTheApp() throws Exception {
        // In a fresh database with show_app_name unset, the name background is hidden.
        assertEquals(View.GONE, tile(0).findViewById(R.id.appNameBackground).getVisibility());
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(0).getComponent().getClassName());
        assertEquals(MoreAppActivity.class.getName(), clickAndGetStarted(1).getComponent().getClassName());
        // A click while the list is changing is dropped.
        View news = tile(2);
        // The held view loses its adapter position until the next layout, so its click is dropped.
        row.browseAppRecyclerView.getAdapter().notifyDataSetChanged();
        news.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateAppAtAnotherVersionAsksForTheUpdate() throws Exception {
        // Movies is marked force_update, lists 2.0 and has 1.0 installed, so the click asks for an
        // update instead of launching.
        tile(3).performClick();
        // Fragment transactions run on the main looper, so idling is needed before the dialog can
        // be found by tag.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("MessageDialogFragment"));
    }

    @Test
    public void aMissingAppIsDownloadedThenOfferedForInstall() throws Exception {
        // Radio is not installed, so the click enqueues a DownloadManager request for its
        // download_url.
        tile(4).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://downloads.example/apk/radio.apk", shadowOf(request).getUri().toString());

        // The shadow download writes no file, so the test creates one at the requested destination
        // before announcing completion.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling delivers the completion broadcast and runs whatever it posts.
        shadowOf(Looper.getMainLooper()).idle();

        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prompt.getAction());
        assertEquals("application/vnd.android.package-archive", prompt.getType());
        assertEquals(apk.getPath(), prompt.getData().getPath());
        // The install prompt opens the downloaded file, and the pending-install slot now names
        // radio for the version check on resume.
        assertEquals("com.example.radio", MainActivity.CURRENT_APP_INSTALL.getPackageName());
    }
}
