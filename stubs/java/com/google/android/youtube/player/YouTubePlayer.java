// Stand-in for the YouTube Android Player API's YouTubePlayer (the API is not served): the player
// interface and the nested types its callers use. YouTubePlayerView holds the working player.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    enum PlayerStyle {
        MINIMAL
    }

    enum ErrorReason {
        EMPTY_PLAYLIST,
        NETWORK_ERROR,
        NOT_PLAYABLE,
        UNKNOWN
    }

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void seekToMillis(int milliSeconds);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
