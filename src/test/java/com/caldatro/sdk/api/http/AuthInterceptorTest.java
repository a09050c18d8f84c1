package com.caldatro.sdk.api.http;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.SdkTestSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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

    private static final String EXPIRED = "{\"error\":{\"code\":405,\"message\":\"Token expired\"}}";

    private MockWebServer server;
    private AppDB db;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SdkTestSupport.initServices(server);
        db = SdkTestSupport.freshDB(true);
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
        server.enqueue(new MockResponse().setResponseCode(401).setBody(EXPIRED));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"new-token\",\"refresh_token\":\"refresh-2\",\"customer_id\":\"cust-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"id\":5}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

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
        assertEquals("grant_type=refresh_token&refresh_token=refresh-1", refresh.getBody().readUtf8());
        RecordedRequest replay = server.takeRequest();
        assertEquals("/2.0/content/5", replay.getPath());
        assertEquals("new-token", replay.getHeader("x-pt-token"));
        assertEquals("refresh-2", db.getDBValue("refresh_token", String.class));
    }

    @Test
    public void failedRefreshUnlinksDeviceAndLogsOut() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody(EXPIRED));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":{\"code\":400,\"message\":\"bad\"}}"));
        server.enqueue(new MockResponse().setBody("{}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

        // The original 401 comes back with its body intact.
        assertEquals(401, response.code());
        assertEquals(EXPIRED, response.errorBody().string());
        server.takeRequest();
        assertEquals("/2.0/access", server.takeRequest().getPath());
        RecordedRequest unlink = server.takeRequest();
        assertEquals("DELETE /2.0/device/dev-1/customer/cust-1 HTTP/1.1", unlink.getRequestLine());
        assertTrue(SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.getDBValue("access_token", String.class).isEmpty();
            }
        }));
        assertEquals("", db.getDBValue("refresh_token", String.class));
        assertEquals("dev-1", db.getDBValue("x-pt-device", String.class));
    }

    @Test
    public void other401IsReturnedWithoutRefresh() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":{\"code\":401,\"message\":\"no\"}}"));

        Response<ContentModel> response = PrimeTimeServices.getApi().getContent(5).execute();

        assertEquals(401, response.code());
        assertEquals(1, server.getRequestCount());
        assertEquals("old-token", db.getDBValue("access_token", String.class));
    }
}
