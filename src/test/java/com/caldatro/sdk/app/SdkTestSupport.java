package com.caldatro.sdk.app;

import android.os.Looper;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.helper.LanguageHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the SDK tests: a fresh AppDB on this test's application, services pointed at a
 * MockWebServer, and a wait that runs the main looper.
 */
public final class SdkTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SdkTestSupport() {
    }

    /**
     * AppDB keeps one instance for the process; each test gets its own on its own application,
     * with the app language back to its default (English) as on a first start.
     */
    public static AppDB freshDB(boolean isSQLite) throws Exception {
        // AppDB keeps its instance in a static field, so it is cleared by reflection; otherwise
        // initAPI would leave the previous test's instance, bound to an earlier application.
        Field instance = AppDB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The cached language is cleared before initAPI, so a language set by an earlier test
        // cannot carry into this one.
        Field language = LanguageHelper.class.getDeclaredField("languageCode");
        language.setAccessible(true);
        language.set(null, null);
        AppDB.initAPI(RuntimeEnvironment.getApplication(), isSQLite);
        return AppDB.getInstance();
    }

    /**
     * The API URL without its trailing slash, as the app configures it.
     */
    public static void initServices(MockWebServer server) {
        String url = server.url("/").toString();
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create()
                .setApiKey("Basic a2V5")
                .setApiUrl(url.substring(0, url.length() - 1))
                .setUserAgent("testAgent"));
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or 15 s have passed.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, while the looper's own clock moves 100 ms on each pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            // The real sleep gives background threads time to post their results before the looper
            // runs them.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One last check after the deadline, so a condition met during the final pass still
        // counts; a timeout returns false rather than throwing.
        return condition.call();
    }
}
