// Stand-in for ExoPlayer 1.x's PlayerControl (the library is not served): the MediaPlayerControl
// face of the player stand-in; start and pause set play-when-ready, positions are in milliseconds.
package com.google.android.exoplayer.util;

import android.widget.MediaController;

import tv.lorritro.launcher.player.exo.drm.ExoPlayer;

public class PlayerControl implements MediaController.MediaPlayerControl {

    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int timeMillis) {
        player.seekTo(timeMillis);
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        // Fixed at 100 here; ExoPlayer's PlayerControl returns the player's buffered percentage.
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 here, while ExoPlayer's PlayerControl throws UnsupportedOperationException.
        return 0;
    }
}
