/*
 * Robolectric tests of the launch screen: each starts with a fresh SQLite-backed AppDB and an API
 * server answering from the bodies map, launches LauncherActivity, waits for it to finish and
 * checks that it started MainActivity. The tests fill bodies before launching, which works because
 * the dispatcher reads the map on each request; with an empty map every call gets a 404.
 */
package tv.lorritro.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.caldatro.sdk.app.SdkTestSupport.freshDB;
import static tv.lorritro.launcher.LauncherTestSupport.apiServer;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.helper.LoginHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final Map<String, String> bodies = new HashMap<>();
    private MockWebServer api;

    @Before
    public void setUp() throws Exception {
        freshDB(true);
        api = apiServer(bodies);
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    private LauncherActivity launch(Intent intent) throws Exception {
        final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // LauncherActivity finishes itself once its start-up work ends; waitFor idles until then
        // and fails after 10 s.
        waitFor(activity::isFinishing);
        // getNextStartedActivity takes the first start the shadow recorded.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    public void registersTheDeviceStoresItsPolicyLogsInAndOpensHome() throws Exception {
        bodies.put("POST /2.0/device", "{\"id\":\"dev-1\",\"device_model\":\"Box\",\"device_name\":\"Box\",\"os_name\":\"Android\"}");
        bodies.put("GET /2.0/device/dev-1/policy", "{\"assets\":[{\"id\":\"enable_auto_login\",\"value\":\"true\"},"
                + "{\"id\":\"catalog_trending\",\"value\":\"7\"}]}");
        bodies.put("POST /2.0/access", "{\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"customer_id\":\"c1\"}");
        bodies.put("GET /2.0/customer/c1/device", "{\"item_total\":0,\"result_list\":[]}");
        bodies.put("POST /2.0/device/dev-1/customer/c1", "{}");

        launch(new Intent());

        // The device id is stored under x-pt-device, and the policy's catalog_trending value 7 is
        // stored as an Integer.
        assertEquals("dev-1", AppDB.getInstance().getDBValue("x-pt-device", String.class));
        assertEquals(7, (int) AppDB.getInstance().getDBValue("catalog_trending", Integer.class));
        waitFor(LoginHelper::isLoggedIn);
        assertEquals("c1", LoginHelper.getCustomerId());
        // The login ends by registering this device to the customer; its answer is let in too,
        // so the helper is ready again for the next test.
        waitFor(() -> api.getRequestCount() == 5);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The four earlier calls are skipped in order, so the fifth must be the device-to-customer
        // registration.
        for (int i = 0; i < 4; i++) api.takeRequest();
        assertEquals("/2.0/device/dev-1/customer/c1", api.takeRequest().getPath());
    }

    @Test
    public void aFailedRegistrationStillOpensHomeWithoutLogin() throws Exception {
        launch(new Intent());

        // With every call answered 404, only the device registration is made and the stored device
        // id is empty.
        assertEquals("", AppDB.getInstance().getDBValue("x-pt-device", String.class));
        assertEquals(1, api.getRequestCount());
    }

    @Test
    public void languageComesFromTheStoreWithoutALaunchExtra() throws Exception {
        AppDB.getInstance().setDBValue("CURRENT_LANGUAGE", "tha");
        launch(new Intent());
        // The stored three-letter code tha ends up as the two-letter default locale language th.
        assertEquals("th", Locale.getDefault().getLanguage());
    }
}
