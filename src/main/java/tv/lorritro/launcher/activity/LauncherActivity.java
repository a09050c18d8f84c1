package tv.lorritro.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.helper.LanguageHelper;
import com.caldatro.sdk.helper.LoginHelper;

import tv.lorritro.launcher.app.AppConstant;
import tv.lorritro.launcher.app.AppDevice;

/**
 * The launcher's entry: sets the language, registers the device, logs in automatically when the
 * policy enables it, then opens the home screen, which also follows a failed registration.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the language is in place before registration and before the home screen
        // loads.
        LanguageHelper.initLanguage(this);
        AppDevice.initDeviceValue(this, new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                openMain();
            }

            @Override
            public void onFailure(ErrorModel err) {
                // Keeps the callback's default failure handling; the home screen still opens.
                super.onFailure(err);
                openMain();
            }
        });
    }

    private void openMain() {
        // The flag defaults to false, so auto login runs only when the stored value is true.
        // MainActivity is started as soon as autoLogin returns.
        if (AppDB.getInstance().getDBValue(AppConstant.ENABLE_AUTO_LOGIN, false, Boolean.class)) {
            LoginHelper.autoLogin(getPackageName());
        }
        startActivity(new Intent(this, MainActivity.class));
        // Removes this entry screen, so Back from the home screen does not return to it.
        finish();
    }
}
