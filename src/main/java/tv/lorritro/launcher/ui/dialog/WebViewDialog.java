/*
 * Shows the page at the "url" argument in a WebView inside a cancelable dialog that is half the
 * screen width and three quarters of the screen height, using the sizes held in AppDevice.
 */
package tv.lorritro.launcher.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.webkit.WebView;
import android.widget.FrameLayout;

import tv.lorritro.launcher.app.AppDevice;

public class WebViewDialog extends DialogFragment {

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set and contain "url"; without arguments, getArguments returns
        // null and this line throws.
        String url = getArguments().getString("url");
        WebView webView = new WebView(getActivity());
        webView.loadUrl(url);

        // For a 1920×1080 screen this gives 960 by 1080 − 270 = 810 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppDevice.SCREEN_WIDTH/2, AppDevice.SCREEN_HEIGHT - AppDevice.SCREEN_HEIGHT/4);
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(webView, params);
        dialog.setCancelable(true);
        return dialog;
    }
}
