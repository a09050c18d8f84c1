// Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served). It
// draws nothing and fetches nothing: initialize() reports success to its listener on the main
// looper; a cued video reports loaded with the nominal duration NOMINAL_DURATION_MS; the position
// moves with the clock while playing, follows seekToMillis and pauses, and the video reports ended
// when the position reaches the duration.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** Every cued video is taken to last ten minutes. */
    public static final int NOMINAL_DURATION_MS = 10 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored, and failure or a restored player is never reported; the API
     * checks the service and key.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final StandInPlayer player = new StandInPlayer();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player stops with its view: no late reports to a closed activity.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private class StandInPlayer implements YouTubePlayer {

        private PlayerStateChangeListener stateListener;
        private String videoId;
        private int durationMs;
        private boolean playing;
        private boolean started;
        // Position in ms at the clock time positionClockMs; it advances from there while playing.
        private int positionMs;
        private long positionClockMs;

        private final Runnable endRunnable = new Runnable() {
            @Override
            public void run() {
                holdPosition();
                playing = false;
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
            }
        };

        @Override
        public void cueVideo(final String videoId) {
            this.videoId = videoId;
            durationMs = 0;
            positionMs = 0;
            playing = false;
            started = false;
            mainHandler.removeCallbacks(endRunnable);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                    }
                    durationMs = NOMINAL_DURATION_MS;
                    if (stateListener != null) {
                        stateListener.onLoaded(videoId);
                    }
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || durationMs == 0 || playing) {
                return;
            }
            holdPosition();
            playing = true;
            scheduleEnd();
            if (!started) {
                started = true;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
        }

        @Override
        public void pause() {
            holdPosition();
            playing = false;
            mainHandler.removeCallbacks(endRunnable);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            positionMs = Math.max(0, Math.min(milliSeconds, durationMs));
            positionClockMs = SystemClock.elapsedRealtime();
            if (playing) {
                scheduleEnd();
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            long position = positionMs;
            if (playing) {
                position += SystemClock.elapsedRealtime() - positionClockMs;
            }
            return (int) Math.min(position, durationMs);
        }

        @Override
        public int getDurationMillis() {
            return durationMs;
        }

        /**
         * Ignored here; the API shows or hides the fullscreen button.
         */
        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        /**
         * Ignored here; the API changes the player's controls.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        private void holdPosition() {
            positionMs = getCurrentTimeMillis();
            positionClockMs = SystemClock.elapsedRealtime();
        }

        private void scheduleEnd() {
            mainHandler.removeCallbacks(endRunnable);
            mainHandler.postDelayed(endRunnable, durationMs - positionMs);
        }
    }
}
