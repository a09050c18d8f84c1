package tv.lorritro.launcher.player.youtube;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import tv.lorritro.launcher.R;

/**
 * Base of the YouTube player screens: handles a failed player initialization. A failure the user
 * can fix shows the service's dialog, and the player is initialized again on return from it; any
 * other failure closes the screen with an error message.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code of the recovery dialog. onActivityResult re-initializes the player only for
     * this code.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, R.string.error_play_content, Toast.LENGTH_SHORT).show();
            // A failure the user cannot fix leaves nothing to play, so the screen closes after the
            // message.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // The result code is not checked, so the player is initialized again however the
            // dialog was closed.
            getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this);
        }
    }

    /**
     * The view or fragment holding the player, initialized again after a recovery.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
