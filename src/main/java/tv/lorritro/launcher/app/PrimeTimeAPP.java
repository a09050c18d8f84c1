/*
 * Application subclass that configures the SDK's PrimeTimeServices before the base application
 * starts. It builds a Basic authorization value from the API key, then sets the API URL, the debug
 * and production flags, the Chromecast ID and the user agent, and finally registers Crashlytics
 * through Fabric; customInitApp sets up AppDB.
 */
package tv.lorritro.launcher.app;

import android.content.Context;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.app.AppDB;

import io.fabric.sdk.android.Fabric;

public class PrimeTimeAPP extends com.caldatro.sdk.app.PrimeTimeAPP {

    @Override
    public void onCreate() {

        String apiKey = "API_KEY_PLACEHOLDER";
        // NO_WRAP keeps the Base64 output on one line with no trailing newline, which matters
        // because it is embedded in a value prefixed with the Basic scheme.
        String encodeApiKey = Base64.encodeToString(apiKey.getBytes(), Base64.NO_WRAP);
        apiKey = "Basic " + encodeApiKey;

        PrimeTimeServices.PrimeTimeAPIConfig primeTimeAPIConfig =  PrimeTimeServices.PrimeTimeAPIConfig.create()
                                .setApiKey(apiKey)
                                .setApiUrl("https://api.example")
                                .setDEBUG(false)
                                .setPROD(true)
                                .setChromecastID("CHROMECAST_APP_ID")
                                .setUserAgent("primetimeLauncher");

        // Services are initialized before super.onCreate(), so the configuration is already in
        // place when the base class's onCreate runs.
        PrimeTimeServices.init(primeTimeAPIConfig);
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void customInitApp(Context context) {
        AppDB.initAPI(this, true);
    }
}
