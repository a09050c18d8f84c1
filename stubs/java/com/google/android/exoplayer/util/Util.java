// Stand-in for ExoPlayer 1.x's Util (the library is not served): the SDK level, a user agent and
// the stream type guessed from a file name's extension.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private Util() {
    }

    public static int inferContentType(String fileName) {
        if (fileName == null) {
            return TYPE_OTHER;
        }
        String name = fileName.toLowerCase();
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        // Smooth Streaming (.ism) names also fall here; ExoPlayer's gives TYPE_SS for them.
        return TYPE_OTHER;
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
