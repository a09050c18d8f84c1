/*
 * Checks AppDevice.initDeviceValue against a MockWebServer: with no stored device id it creates a
 * device and then fetches its policy, with a stored id it fetches only the policy, and a creation
 * error reaches the callback. The callback puts either the success Boolean or the ErrorModel into
 * one AtomicReference, which the tests poll because initialization finishes asynchronously.
 */
package com.caldatro.sdk.app;

import android.app.Activity;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.model.ErrorModel;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDeviceTest {

    /**
     * Policy response with two assets; both are expected to end up as AppDB values under their
     * ids.
     */
    private static final String POLICY = "{\"session_interval\":60,\"assets\":["
            + "{\"id\":\"enable_auto_login\",\"value\":\"true\"},"
            + "{\"id\":\"browse_app_url\",\"value\":\"https://config.example/apk/browse_app.json\"}]}";

    private MockWebServer server;
    private AppDB db;
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    private final APICallback<Boolean> callback = new APICallback<Boolean>() {
        @Override
        public void onSuccess(Boolean response) {
            outcome.set(response);
        }

        @Override
        public void onFailure(ErrorModel err) {
            outcome.set(err);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SdkTestSupport.initServices(server);
        db = SdkTestSupport.freshDB(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void runInit() throws Exception {
        // initDeviceValue takes an Activity, here one built and set up by Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDevice.initDeviceValue(activity, callback);
        assertTrue(SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome.get() != null;
            }
        }));
        // Success means the callback got true, not an ErrorModel.
        assertEquals(Boolean.TRUE, outcome.get());
    }

    @Test
    public void createsDeviceWhenNoneStoredThenStoresPolicyAssets() throws Exception {
        // The first queued answer is the created device, the second the policy for its id.
        server.enqueue(new MockResponse().setBody("{\"id\":\"dev-9\",\"device_model\":\"Box X1\","
                + "\"device_name\":\"X1\",\"os_name\":\"Android\",\"os_version\":\"15\"}"));
        server.enqueue(new MockResponse().setBody(POLICY));

        runInit();

        RecordedRequest create = server.takeRequest();
        assertEquals("POST /2.0/device HTTP/1.1", create.getRequestLine());
        String form = create.getBody().readUtf8();
        // The creation form carries OS and screen values, height before width; the next line
        // requires the two to differ, so a swap would be caught.
        assertTrue(form, form.contains("os_name=Android")
                && form.contains("screen_height=" + AppDevice.SCREEN_HEIGHT + "&screen_width=" + AppDevice.SCREEN_WIDTH));
        assertTrue(AppDevice.SCREEN_WIDTH != AppDevice.SCREEN_HEIGHT);
        assertEquals("GET /2.0/device/dev-9/policy HTTP/1.1", server.takeRequest().getRequestLine());
        // The id from the creation response becomes the stored device key, with model and OS
        // version from the same response.
        assertEquals("dev-9", db.getDBValue("x-pt-device", String.class));
        assertEquals("Box X1", db.getDBValue("device_model", String.class));
        assertEquals("15", db.getDBValue("os_version", String.class));
        assertTrue(db.getDBValue("enable_auto_login", false, Boolean.class));
        assertEquals("https://config.example/apk/browse_app.json", db.getDBValue("browse_app_url", String.class));
    }

    @Test
    public void storedDeviceFetchesOnlyItsPolicy() throws Exception {
        db.setDBValue("x-pt-device", "dev-1");
        server.enqueue(new MockResponse().setBody(POLICY));

        runInit();

        // A stored device id skips creation: one request, straight to its policy.
        assertEquals(1, server.getRequestCount());
        assertEquals("GET /2.0/device/dev-1/policy HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("dev-1", db.getDBValue("x-pt-device", String.class));
        assertTrue(db.getDBValue("enable_auto_login", false, Boolean.class));
    }

    @Test
    public void createDeviceErrorReachesCallback() throws Exception {
        // HTTP 403 with error code 409 in the body; the callback should get the body's code and
        // message.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"error\":{\"code\":409,\"message\":\"Device limit\"}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppDevice.initDeviceValue(activity, callback);

        assertTrue(SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome.get() != null;
            }
        }));
        ErrorModel error = (ErrorModel) outcome.get();
        assertEquals(409, error.getErrorCode());
        assertEquals("Device limit", error.getMessage());
        // No device id is stored when creation fails.
        assertEquals("", db.getDBValue("x-pt-device", String.class));
    }
}
