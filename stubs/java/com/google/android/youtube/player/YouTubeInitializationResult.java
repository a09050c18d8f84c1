// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is not
// served): why a player could not be initialized, and a dialog telling the user so.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    UNKNOWN_ERROR;

    /** The service being missing, disabled or out of date is something the user can fix. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Shows only the constant's name, unlike the API's explanatory dialog.
        return new AlertDialog.Builder(activity)
                .setMessage(name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
