/*
 * Robolectric tests of the settings screen, whose bottom row of tiles opens system TV settings or
 * switches the UI language. tiles reaches that row's grid in the fragment under
 * buttomRowContainer. switchLanguage clicks the first tile and checks that the screen finishes and
 * starts LauncherActivity. The language test runs it twice and feeds each restart intent to a new
 * LauncherActivity, then checks the default Locale and a freshly built settings screen.
 */
package tv.lorritro.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.caldatro.sdk.app.SdkTestSupport.freshDB;
import static tv.lorritro.launcher.LauncherTestSupport.apiServer;
import static tv.lorritro.launcher.LauncherTestSupport.itemAt;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.app.AppDB;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.lorritro.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh database keeps a language stored by one test from reaching the next.
        freshDB(true);
    }

    private static RecyclerView tiles(SettingActivity activity) {
        // Unlike the fetched app grids, these tiles exist right after setup, so no wait is needed.
        return activity.getFragmentManager().findFragmentById(R.id.buttomRowContainer)
                .getView().findViewById(R.id.browseAppRecyclerView);
    }

    @Test
    public void showsTheMacAndFiveTilesThatOpenTheTvSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Only the label prefix is checked, since the address itself depends on the device.
        assertTrue(activity.informationTextView.getText().toString().startsWith("Mac address : "));
        assertEquals(5, tiles(activity).getAdapter().getItemCount());
        // A click while the list is changing is dropped.
        View tile = itemAt(tiles(activity), 1);
        // The held tile loses its adapter position until the next layout, so the click below
        // starts nothing. A freshly looked-up tile works again.
        tiles(activity).getAdapter().notifyDataSetChanged();
        tile.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        itemAt(tiles(activity), 1).performClick();
        Intent network = shadowOf(activity).getNextStartedActivity();
        // Tile 1 opens Wi-Fi settings by action and also by explicit class name in the TV settings
        // package.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, network.getAction());
        assertEquals("com.android.tv.settings.connectivity.NetworkActivity", network.getComponent().getClassName());
    }

    private Intent switchLanguage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        itemAt(tiles(activity), 0).performClick();
        // The settings screen closes itself before the launcher restart.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        return restart;
    }

    @Test
    public void languageSwitchesBetweenEnglishAndThaiAndRestartsTheLauncher() throws Exception {
        // An API server with no bodies gives the launcher's startup calls somewhere to go.
        MockWebServer api = apiServer(new HashMap<String, String>());
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Each launcher finishes on its own once startup is done. Waiting for that keeps one
            // launcher's work from overlapping the next step.
            waitFor(launcher::isFinishing);

            Intent restart = switchLanguage();
            // From the default English the first switch asks for Thai and stores "tha" as the
            // current language.
            assertEquals("TH", restart.getStringExtra("Language"));
            assertEquals("tha", AppDB.getInstance().getDBValue("CURRENT_LANGUAGE", String.class));
            // The restart intent carries the language extra; the launcher built from it sets the
            // default Locale, which is checked below.
            launcher = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
            waitFor(launcher::isFinishing);
            assertEquals("th", Locale.getDefault().getLanguage());
            // A settings screen built after the switch shows its title in Thai, so resources
            // follow the new locale.
            SettingActivity thai = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("ตั้งค่า", ((TextView) thai.findViewById(R.id.titleTextView)).getText().toString());

            restart = switchLanguage();
            // The second click switches back to English.
            assertEquals("EN", restart.getStringExtra("Language"));
            launcher = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
            waitFor(launcher::isFinishing);
            assertEquals("en", Locale.getDefault().getLanguage());
        } finally {
            api.shutdown();
        }
    }
}
