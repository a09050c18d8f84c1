/*
 * Thin subclass of the SDK's AppDevice whose only addition, initDeviceValue, passes the activity
 * and callback unchanged to the SDK's static method.
 */
package tv.lorritro.launcher.app;

import android.app.Activity;

import com.caldatro.sdk.api.APICallback;

public class AppDevice extends com.caldatro.sdk.app.AppDevice {

    public static void initDeviceValue (Activity activity, APICallback<Boolean> callback) {
        com.caldatro.sdk.app.AppDevice.initDeviceValue(activity, callback);

    }

}
