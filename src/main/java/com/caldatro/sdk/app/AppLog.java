/*
 * Logging wrapper that reads the SDK's API config on every call. Logcat output appears only when
 * isDEBUG is true, and the error methods also send to Crashlytics when isReportCrashes is true,
 * independently of the debug flag.
 */
package com.caldatro.sdk.app;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.caldatro.sdk.api.PrimeTimeServices;

public class AppLog {

    public static void i(String TAG, String msg) {
        if(PrimeTimeServices.getApiConfig().isDEBUG()) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if(PrimeTimeServices.getApiConfig().isDEBUG()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String TAG, Throwable throwable) {
        if(PrimeTimeServices.getApiConfig().isDEBUG()) {
            Log.d(TAG, TAG, throwable);
        }
    }

    public static void e(String TAG, String msg) {
        if(PrimeTimeServices.getApiConfig().isDEBUG()) {
            Log.e(TAG, msg);
        }
        if(PrimeTimeServices.getApiConfig().isReportCrashes()) {
            Crashlytics.log(msg);
        }
    }

    /**
     * Uses the tag as the message as well.
     */
    public static void e(String TAG, Throwable throwable) {
        e(TAG, TAG, throwable);
    }

    /**
     * Unlike e(String, String), this sends the throwable itself to Crashlytics rather than the
     * message.
     */
    public static void e(String TAG, String msg, Throwable throwable) {
        if(PrimeTimeServices.getApiConfig().isDEBUG()) {
            Log.e(TAG, msg, throwable);
        }
        if(PrimeTimeServices.getApiConfig().isReportCrashes()) {
            Crashlytics.logException(throwable);
        }
    }
}
