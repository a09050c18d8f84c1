/*
 * Plays one YouTube video, named by the "YouTubeVdoID" intent extra, in a player driven by the
 * D-pad. onCreate finishes at once when the id is empty; otherwise it initializes the player view
 * with DeveloperKey. onInitializationSuccess then cues the video, stores the player and posts a
 * delayed START_PLAYER message. The handler passes that message to startPlay, which waits until
 * the video reports a duration, retries a limited number of times, and otherwise shows an error
 * and finishes. The activity also finishes when the video ends, and D-pad keys map to 30-second
 * seeks, volume steps and play/pause.
 */
package tv.lorritro.launcher.player.youtube;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.caldatro.sdk.app.AppLog;

import tv.lorritro.launcher.R;

public class YouTubePlayerActivity extends YouTubeFailureRecoveryActivity {

    public final String TAG = YouTubePlayerActivity.class.getSimpleName();

    private String youTubeVdoID;

    /**
     * Set only by onInitializationSuccess on a fresh start; the handler and the key actions do
     * nothing while it is null.
     */
    private YouTubePlayer youTubePlayer;

    private AudioManager audioManager;

    private Handler handler;

    /**
     * Counts START_PLAYER retries and is reset to 0 in onCreate.
     */
    private int countStartPlay;

    /**
     * The only message code the handler acts on; any other code is ignored.
     */
    private final int START_PLAYER = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        youTubeVdoID = getIntent().getStringExtra("YouTubeVdoID");
        if (TextUtils.isEmpty(youTubeVdoID))
            finish();
        else {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Messages that arrive before the player is stored are dropped by the null check.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (youTubePlayer != null) {
                        switch (msg.what) {
                            case START_PLAYER:
                                startPlay();
                                break;
                        }
                    }
                }
            };
            YouTubePlayerView youTubeView = findViewById(R.id.player_view);
            youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
            // Returning false lets every key continue on to onKeyDown.
            youTubeView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    AppLog.d(YouTubePlayerActivity.this.TAG, "youTubeView.onKey");
                    return false;
                }
            });
            countStartPlay = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released with the activity, so a play attempt still pending is dropped.
        if (handler != null)
            handler.removeMessages(START_PLAYER);
        super.onDestroy();
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same view that onCreate initialized.
        return (YouTubePlayerView) findViewById(R.id.player_view);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        // On a restored initialization none of this runs, so the player field stays unset and no
        // play attempt is scheduled.
        if (!wasRestored) {
            // cueVideo loads the video without starting it; startPlay starts playback later.
            youTubePlayer.cueVideo(youTubeVdoID);
            youTubePlayer.setShowFullscreenButton(false);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {
                    // The end of the video closes the activity.
                    YouTubePlayerActivity.this.finish();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
            this.youTubePlayer = youTubePlayer;
            // The first play check runs two seconds after the video is cued.
            handler.sendEmptyMessageDelayed(START_PLAYER, 2000);
        }
    }

    private void startPlay() {
        // A positive duration is taken as the sign that the cued video has loaded. Checks made
        // with countStartPlay at 0, 1 and 2 each reschedule, so if the duration is still 0, the
        // fourth check, about 8 seconds after cueing, calls errorEnd.
        if (youTubePlayer.getDurationMillis() > 0)
            youTubePlayer.play();
        else {
            // retry a few times before giving up
            if (countStartPlay++ < 3)
                handler.sendEmptyMessageDelayed(START_PLAYER, 2000);
            else // error
                errorEnd();
        }
    }

    /**
     * Shows a short error toast, then closes the player.
     */
    private void errorEnd() {
        Toast.makeText(this, R.string.error_play_content, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * When paused, a press resumes playback instead of seeking. While playing, it jumps back 30
     * seconds, clamped at the start, so a position of 20000 ms goes to 0.
     */
    private void onPlayerSeekPrevious() {
        if (youTubePlayer != null)
            if (!youTubePlayer.isPlaying()) {
                youTubePlayer.play();
            } else {
                int seek = youTubePlayer.getCurrentTimeMillis() - 30000;
                if (seek < 0)
                    seek = 0;
                youTubePlayer.seekToMillis(seek);
            }
    }

    /**
     * Follows the same pause rule, but a forward jump that would reach or pass the duration is
     * skipped, so near the end a press does nothing.
     */
    private void onPlayerSeekNext() {
        if (youTubePlayer != null) {
            if (!youTubePlayer.isPlaying()) {
                youTubePlayer.play();
            } else {
                int seek = youTubePlayer.getCurrentTimeMillis() + 30000;
                if (seek < youTubePlayer.getDurationMillis())
                    youTubePlayer.seekToMillis(seek);
            }
        }
    }

    /**
     * Out-of-range levels are ignored, so stepping up at the maximum or down at 0 changes nothing;
     * FLAG_SHOW_UI shows the system volume panel.
     */
    public void setVolume(int sound, int volumeMax) {
        if (sound >= 0 && sound <= volumeMax) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sound, AudioManager.FLAG_SHOW_UI);
        }
    }

    private void onPlayerVolumeUp() {
        int sound = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolume(sound + 1, volumeMax);
    }

    private void onPlayerVolumeDown() {
        int sound = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolume(sound - 1, volumeMax);
    }

    /**
     * Chooses pause or play from the current isPlaying state.
     */
    private void onPlayerPlayPause() {
        if (youTubePlayer != null) {
            if (youTubePlayer.isPlaying()) {
                AppLog.d(TAG, "youTubePlayer.pause");
                youTubePlayer.pause();
            } else {
                AppLog.d(TAG, "youTubePlayer.play");
                youTubePlayer.play();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.d(TAG, "onKeyDown.keyCode=" + keyCode);
        boolean handled = true;
        // Returning true consumes the key, so these keys never reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onPlayerSeekPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onPlayerSeekNext();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                onPlayerVolumeUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onPlayerVolumeDown();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onPlayerPlayPause();
                break;
            default:
                // Other keys, including Back, get the base activity's handling and its return
                // value.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
