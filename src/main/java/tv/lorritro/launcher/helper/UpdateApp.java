package tv.lorritro.launcher.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.caldatro.sdk.app.AppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Installs a downloaded APK without asking, which only a launcher holding the system's install
 * permission may do; elsewhere it reports false and the caller shows the install prompt.
 */
public class UpdateApp {

    private static final String TAG = UpdateApp.class.getSimpleName();

    public static boolean install(Activity activity, String path) {
        // Without INSTALL_PACKAGES the install cannot succeed, so this returns early instead of
        // starting a process.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // -r replaces the installed app and keeps its data. stderr is merged so failure text
            // reaches the output.
            Process process = new ProcessBuilder("pm", "install", "-r", path).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            // The output is read to the end before waitFor, so the process cannot block on a full
            // pipe.
            while ((line = reader.readLine()) != null)
                output.append(line);
            AppLog.d(TAG, "install " + path + " : " + output);
            // Needs both exit code 0 and "Success" in the output.
            return process.waitFor() == 0 && output.toString().contains("Success");
        } catch (Exception e) {
            AppLog.e(TAG, e);
            return false;
        }
    }
}
