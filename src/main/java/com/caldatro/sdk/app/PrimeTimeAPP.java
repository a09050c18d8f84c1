/*
 * Application base that records itself in a static field, sets the default Realm configuration and
 * starts AppDB before handing control to the subclass's customInitApp.
 */
package com.caldatro.sdk.app;

import android.app.Application;
import android.content.Context;

import com.caldatro.sdk.api.PrimeTimeServices;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public abstract class PrimeTimeAPP extends Application {
    private static PrimeTimeAPP _this;
    private static boolean isActiveApp;
    /**
     * Read when onCreate calls AppDB.initAPI, so a subclass must set it in its constructor or a
     * field initializer for it to take effect.
     */
    protected boolean _isSQLite = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext works inside the init steps and customInitApp; before
        // onCreate runs, _this is null and getAppContext throws NullPointerException.
        _this = this;
        initFabric(_this);
        initCastLabs(_this);
        initRealm(_this);
        AppDB.initAPI(_this, _isSQLite);
        customInitApp(_this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static PrimeTimeAPP getPrimeTimeApp() {
        return _this;
    }

    public static Context getAppContext() {
        return getPrimeTimeApp().getApplicationContext();
    }

    private void initFabric(Context context) {
        if (PrimeTimeServices.getApiConfig().isReportCrashes()) {
        }
    }

    private void initRealm(Context context) {
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(context).build();
        Realm.setDefaultConfiguration(realmConfig);
    }

    private void initCastLabs(Context context) {
    }

    public void activeApp() {
        isActiveApp = true;
    }

    public void inactiveApp() {
        isActiveApp = false;
    }

    public abstract void customInitApp(Context context);
}
