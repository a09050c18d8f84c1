/*
 * Stand-in for com.crashlytics.android.Crashlytics (crash-report service kit), not the real
 * library: messages and exceptions go to the device log only; nothing is reported anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
