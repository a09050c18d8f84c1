/*
 * Runs real Retrofit calls against a MockWebServer to check the auth interceptor: headers on each
 * request, a token refresh when a 401 carries error code 405, replay of the call with the new
 * token, and logout with device unlinking when the refresh fails. setUp points the services at the
 * server and seeds the store with the device id, tokens and customer id that the interceptor
 * reads. Queued responses are served in request order, so each test's enqueue order is the call
 * order it expects.
 */
package com.caldatro.sdk.api.http;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.SdkTestSupport;
import com.caldatro.sdk.helper.LoginHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    /**
     * Body the interceptor treats as an expired token: error code 405 inside an HTTP 401.
     */
    private static final String EXPIRED = "{\"error\":{\"code\":405,\"message\":\"Token expired\"}}";

    private MockWebServer server;
    private AppDB db;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SdkTestSupport.initServices(server);
        db = SdkTestSupport.freshDB(true);
        // Session values the interceptor sends as headers and uses for the refresh and the unlink
        // path.
        Map<String, Object> session = new HashMap<>();
        session.put("x-pt-device", "dev-1");
        session.put("access_token", "old-token");
        session.put("refresh_token", "refresh-1");
        session.put("customer_id", "cust-1");
        db.setDBValue(session);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void headersAndRefreshOn405ThenReplay() throws Exception {
        // Three queued answers: the expired 401, a refresh response with new tokens, then the
        // replayed content call.
        server.enqueue(new MockResponse().setResponseCode(401).setBody(EXPIRED));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"new-token\",\"refresh_token\":\"refresh-2\",\"customer_id\":\"cust-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"id\":5}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

        // The caller sees only the replay's 200; the 401 and the refresh stay inside the
        // interceptor.
        assertEquals(200, response.code());
        assertEquals(5, response.body().getId());
        RecordedRequest first = server.takeRequest();
        assertEquals("/2.0/content/5", first.getPath());
        assertEquals("testAgent", first.getHeader("User-Agent"));
        assertEquals("Basic a2V5", first.getHeader("Authorization"));
        assertEquals("dev-1", first.getHeader("x-pt-device"));
        assertEquals("old-token", first.getHeader("x-pt-token"));
        RecordedRequest refresh = server.takeRequest();
        assertEquals("POST /2.0/access HTTP/1.1", refresh.getRequestLine());
        // The refresh is a form POST carrying the stored refresh token.
        assertEquals("grant_type=refresh_token&refresh_token=refresh-1", refresh.getBody().readUtf8());
        RecordedRequest replay = server.takeRequest();
        assertEquals("/2.0/content/5", replay.getPath());
        assertEquals("new-token", replay.getHeader("x-pt-token"));
        // The rotated refresh token is persisted, so a later refresh would send it.
        assertEquals("refresh-2", db.getDBValue("refresh_token", String.class));
    }

    @Test
    public void failedRefreshUnlinksDeviceAndLogsOut() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody(EXPIRED));
        // The refresh itself fails with 400; the third queued body answers the device unlink.
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":{\"code\":400,\"message\":\"bad\"}}"));
        server.enqueue(new MockResponse().setBody("{}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

        // The original 401 comes back with its body intact.
        assertEquals(401, response.code());
        assertEquals(EXPIRED, response.errorBody().string());
        server.takeRequest();
        assertEquals("/2.0/access", server.takeRequest().getPath());
        RecordedRequest unlink = server.takeRequest();
        // The unlink path is built from the stored device id and customer id.
        assertEquals("DELETE /2.0/device/dev-1/customer/cust-1 HTTP/1.1", unlink.getRequestLine());
        // Logout clears the tokens asynchronously, so the test polls until the access token reads
        // empty.
        assertTrue(SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.getDBValue("access_token", String.class).isEmpty();
            }
        }));
        assertEquals("", db.getDBValue("refresh_token", String.class));
        // The device id survives logout; only the session tokens go.
        assertEquals("dev-1", db.getDBValue("x-pt-device", String.class));
    }

    @Test
    public void concurrentExpiredCallsShareOneRefresh() throws Exception {
        // The dispatcher holds each old-token request until both have arrived, for up to ten
        // seconds, so both calls get their 401 together and contend for the refresh.
        final CountDownLatch bothSent = new CountDownLatch(2);
        final AtomicInteger refreshes = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/2.0/access")) {
                    refreshes.incrementAndGet();
                    return new MockResponse().setBody("{\"access_token\":\"new-token\",\"refresh_token\":\"refresh-2\",\"customer_id\":\"cust-1\"}");
                }
                if ("old-token".equals(request.getHeader("x-pt-token"))) {
                    bothSent.countDown();
                    bothSent.await(10, TimeUnit.SECONDS);
                    return new MockResponse().setResponseCode(401).setBody(EXPIRED);
                }
                // Replays carry the new token and fall through to a normal 200.
                return new MockResponse().setBody("{\"id\":5}");
            }
        });
        FutureTask<Integer> other = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return PrimeTimeServices.getApi().getContent(5).execute().code();
            }
        });
        new Thread(other).start();

        assertEquals(200, PrimeTimeServices.getApi().getContent(5).execute().code());
        assertEquals(Integer.valueOf(200), other.get(20, TimeUnit.SECONDS));
        // One refresh only: the second call must reuse the token the first one obtained instead of
        // refreshing again.
        assertEquals(1, refreshes.get());
    }

    @Test
    public void watchingRemovalAndPushTokenReachTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{\"ps_id\":\"push-1\"}"));

        assertEquals(200, PrimeTimeServices.getApi().removeWatching(7).execute().code());
        // removeWatching sends the content id as a query parameter on a DELETE.
        assertEquals("DELETE /2.0/list/watching?content_id=7 HTTP/1.1", server.takeRequest().getRequestLine());
        // The registration body's toString is expected to be the raw JSON text.
        assertEquals("{\"ps_id\":\"push-1\"}", PrimeTimeServices.getApi().registerNotificationToken("dev-1", "push-1").execute().body().toString());
    }

    @Test
    public void failedDeviceDeletionLetsTheNextRegistrationRun() throws Exception {
        // Forces LoginHelper's private static isReady flag to true through reflection before the
        // device calls.
        Field ready = LoginHelper.class.getDeclaredField("isReady");
        ready.setAccessible(true);
        ready.set(null, true);
        // Queued in order: a device list with one other device, a failing deletion of it, an empty
        // list on the next round, and the registration.
        server.enqueue(new MockResponse().setBody("{\"result_list\":[{\"id\":\"dev-0\"}]}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":{\"code\":500,\"message\":\"down\"}}"));
        server.enqueue(new MockResponse().setBody("{\"result_list\":[]}"));
        server.enqueue(new MockResponse().setBody("{}"));

        LoginHelper.removeAndRegisterDevice();
        // Once the failed deletion is reported, the next call lists the devices and registers.
        assertTrue(SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LoginHelper.removeAndRegisterDevice();
                // Each poll calls removeAndRegisterDevice again; polling ends once all four queued
                // responses have been requested.
                return server.getRequestCount() == 4;
            }
        }));
        assertEquals("/2.0/customer/cust-1/device?page_index=1&page_size=100", server.takeRequest().getPath());
        assertEquals("DELETE /2.0/device/dev-0/customer/cust-1 HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("/2.0/customer/cust-1/device?page_index=1&page_size=100", server.takeRequest().getPath());
        // The second round finds no device to delete and registers this device under the customer.
        assertEquals("POST /2.0/device/dev-1/customer/cust-1 HTTP/1.1", server.takeRequest().getRequestLine());
    }

    @Test
    public void other401IsReturnedWithoutRefresh() throws Exception {
        // A 401 whose error code is not 405 goes straight back to the caller.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":{\"code\":401,\"message\":\"no\"}}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

        assertEquals(401, response.code());
        // One request only: no refresh was tried and the stored token is unchanged.
        assertEquals(1, server.getRequestCount());
        assertEquals("old-token", db.getDBValue("access_token", String.class));
    }
}
