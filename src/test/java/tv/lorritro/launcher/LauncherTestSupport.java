/*
 * Test helpers that start MockWebServer instances answering from a fixed map keyed by method and
 * path, install fake packages in Robolectric's package manager, and wait on conditions by running
 * the main looper. apiServer and httpsServer share one dispatcher built by server. httpsServer
 * first takes its TLS setup from tls, which builds one SSLContext per JVM, caches it in a static
 * field and makes it HttpsURLConnection's default factory on each call. findText and itemAt let
 * tests reach views once the code under test has drawn them.
 */
package tv.lorritro.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.api.PrimeTimeServices;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Servers, installed apps and waiting shared by the launcher tests. */
public final class LauncherTestSupport {

    /**
     * Built lazily by tls and reused for every https server in the JVM, so the key pair is
     * generated only once; tls being synchronized guards its creation.
     */
    private static SSLContext sslContext;

    private LauncherTestSupport() {
    }

    /** Answers "METHOD /path" from the map (query ignored), else 404; the API is pointed at it. */
    public static MockWebServer apiServer(Map<String, String> bodies) throws Exception {
        // The dispatcher reads the map on each request, so entries a test adds after this call
        // still take effect.
        MockWebServer server = server(bodies);
        server.start();
        // The API URL is passed with its trailing slash; the key and user agent are fixed test
        // values.
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create()
                .setApiKey("Basic dGVzdA==").setApiUrl(server.url("/").toString()).setUserAgent("test"));
        return server;
    }

    /** The same over https, with a self-signed certificate that HttpsURLConnection trusts. */
    public static MockWebServer httpsServer(Map<String, String> bodies) throws Exception {
        MockWebServer server = server(bodies);
        // Calling tls also makes HttpsURLConnection trust the self-signed certificate; false means
        // no proxy tunnelling.
        server.useHttps(tls().getSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    /** An address on the https server that matches its certificate. */
    public static String httpsUrl(MockWebServer server, String path) {
        return "https://127.0.0.1:" + server.getPort() + path;
    }

    private static MockWebServer server(final Map<String, String> bodies) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the method, a space, then the encoded path without its query, e.g. a
                // GET of /2.0/content/11/related?page_index=1 looks up "GET
                // /2.0/content/11/related".
                String body = bodies.get(request.getMethod() + " " + request.getRequestUrl().encodedPath());
                if (body == null) {
                    // Unmapped requests get a 404 with a JSON error body, so client code sees an
                    // API-shaped error rather than an empty one.
                    return new MockResponse().setResponseCode(404).setBody("{\"error\":{\"code\":404,\"message\":\"not found\"}}");
                }
                // Mapped bodies go out with MockResponse's default status, 200.
                return new MockResponse().setBody(body);
            }
        });
        return server;
    }

    private static synchronized SSLContext tls() throws Exception {
        if (sslContext == null) {
            // createTempFile only reserves a unique name; the file is deleted so keytool creates
            // the keystore itself instead of trying to load an empty file.
            File store = File.createTempFile("launcher-test", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                    .redirectErrorStream(true).start();
            // A nonzero exit stops here, before a missing or broken keystore is loaded.
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keyStore.load(in, "secret".toCharArray());
            }
            // The one keystore serves both as the server's key material and as the trust store, so
            // anything using this context trusts the certificate.
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "secret".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            // Asks for the JDK's SunJSSE provider by name; getInstance throws if that provider is
            // absent.
            sslContext = SSLContext.getInstance("TLS", "SunJSSE");
            sslContext.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        }
        // Runs on every call, not only the first, so each httpsServer call sets the default again
        // even when the context is cached.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        return sslContext;
    }

    /** Installs a package; with a launcher activity when launchable. */
    public static void installApp(String packageName, String versionName, boolean launchable) throws Exception {
        // Robolectric's shadow package manager records the install for the current test's
        // application.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        packageManager.installPackage(info);
        // Without the MAIN/LAUNCHER filter the package is installed but has no activity that a
        // query for launchable apps would return.
        if (launchable) {
            // The activity name is the package name plus ".Main", e.g. package p.q gets p.q.Main.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the deadline, so one that already holds returns at once;
        // a timeout throws AssertionError and fails the test.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Parks 10 ms of real time so background threads such as HTTP calls can progress, then
            // moves the looper clock 100 ms on and runs the tasks due in that span.
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The shown text view under a view that reads exactly the text, else null. */
    public static View findText(View view, String text) {
        // A match needs the exact text, compared by characters through contentEquals, and the view
        // must be shown, meaning it and its ancestors are visible and attached.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        // Searches depth-first in child order, so the first match in that order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view at a position, after laying the list out. */
    public static View itemAt(RecyclerView list, int position) {
        // Measures at exactly 1920x1080 and lays out so RecyclerView creates holders for the
        // visible positions; without a layout pass findViewHolderForAdapterPosition would have
        // nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
