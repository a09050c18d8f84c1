/*
 * Launches apps described by AppList entries. Two reserved names open screens inside the launcher;
 * every other entry launches its installed package through the package's launch intent. For
 * entries marked force-update, it compares the version stored in AppDB with the entry's version
 * and refuses with a toast when they differ. For entries whose name or package contains a fixed
 * marker, it adds deep-link data and device details from AppDB to the launch intent.
 */
package tv.lorritro.launcher.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.beans.AppList;

import java.util.Objects;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.MoreAppActivity;
import tv.lorritro.launcher.activity.SettingActivity;

public class OpenAppHelper {

    /**
     * An app counts as installed when the package manager returns a launch intent for it. Any
     * error is logged and reported as false.
     */
    public static boolean hasApp(Activity context, AppList app) {
        try {
            String pkgName = app.getPackageName();
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntent != null) {
                return true;
            }
        } catch (Throwable e) {
            AppLog.e("OpenAppHelper", e);
        }
        return false;
    }

    public static boolean open(Activity context, AppList app) {
        return open(context, app, "");
    }

    /**
     * Returns false only when there is no launch intent or the force-update check refuses. It
     * returns true in every other case, including after a caught exception, which shows an error
     * toast.
     */
    public static boolean open(Activity context, AppList app, String schema) {
        try {
            if ("local_setting".equals(app.getAppName())) {
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
            } else if ("more_app".equals(app.getAppName())) {
                Intent intent = new Intent(context, MoreAppActivity.class);
                context.startActivity(intent);
            } else {
                String pkgName = app.getPackageName();
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (launchIntent != null) {
                    if (app.isForceUpdate()) {
                        String localVersion = AppDB.getInstance().getDBValue(pkgName + "_version", "", String.class);
                        boolean vUpdate = AppDB.getInstance().getDBValue(pkgName + "_v_updated", false, Boolean.class);
                        AppLog.d("OpenApp", "localVersion : " + localVersion + ", hostVersion : " + app.getAppVersion());
                        // The launch is refused when the local version is empty and not flagged as
                        // updated, or when it differs from the entry's version ignoring case. For
                        // example, local "1.2" against host "1.3" is refused, while "1.3" against
                        // "1.3" passes.
                        if ((TextUtils.isEmpty(localVersion) && !vUpdate) || !localVersion.equalsIgnoreCase(app.getAppVersion())) {
                            Toast.makeText(context, R.string.force_update_title, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }

                    // The name is lowercased before the check, but the package check is
                    // case-sensitive.
                    if (app.getAppName().toLowerCase().contains("primetime") || app.getPackageName().contains("primetime")) {
                        // An empty schema leaves the intent without data; the two-argument open
                        // always passes "".
                        if (!Objects.equals(schema,"")) {
                            Uri uri = Uri.parse(schema);
                            launchIntent.setData(uri);
                        }

                        // Each value read from AppDB is passed as an extra under the same key
                        // name.
                        String deviceModel = AppDB.getInstance().getDBValue("device_model", String.class);
                        String deviceName = AppDB.getInstance().getDBValue("device_name", String.class);
                        String osVersion = AppDB.getInstance().getDBValue("os_version", String.class);
                        String ptDevice = AppDB.getInstance().getDBValue("x-pt-device", String.class);
                        launchIntent.putExtra("device_model", deviceModel);
                        launchIntent.putExtra("device_name", deviceName);
                        launchIntent.putExtra("os_version", osVersion);
                        launchIntent.putExtra("x-pt-device", ptDevice);
                    }

                    context.startActivity(launchIntent);
                } else {
                    return false;
                }
            }
        } catch (Throwable e) {
            AppLog.e("OpenAppHelper", e);
            // The error toast appears only when the entry has a non-empty name, and the method
            // then still returns true.
            if (app != null && !TextUtils.isEmpty(app.getAppName()))
                Toast.makeText(context, context.getString(R.string.error_open_app, app.getAppName()), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
