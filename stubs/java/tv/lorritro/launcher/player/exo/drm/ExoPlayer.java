// Stand-in for the player wrapper built on ExoPlayer 1.x (the library is not served). It renders
// nothing: after prepare() it reports preparing (2) then ready (4) on the main looper, keeps a
// position that moves with the clock while it plays, follows seekTo and pauses, and takes the
// duration and the audio and text tracks its RendererBuilder finds (unknown and none by default).
package tv.lorritro.launcher.player.exo.drm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer {

    // The wrapper's playback states; this stand-in never buffers or ends.
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public static final long UNKNOWN_TIME = -1;

    // Renderer indexes: 0 video, 1 audio, 2 text.
    public static final int RENDERER_COUNT = 3;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    public interface RendererBuilder {
        /** Finds the stream's duration and tracks and hands them to player.onRenderers. */
        void buildRenderers(ExoPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

    private final RendererBuilder rendererBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerControl playerControl = new PlayerControl(this);
    /**
     * Cues and ID3 frames are never delivered in this stub. The caption and metadata listeners are
     * kept but never called.
     */
    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean backgrounded;
    private boolean released;
    private int reportedState = STATE_IDLE;
    private boolean reportedPlayWhenReady;

    // Position in ms at the clock time positionClockMs; it advances from there while playing.
    private long positionMs;
    private long positionClockMs;
    private long durationMs = UNKNOWN_TIME;

    private final List<List<MediaFormat>> tracks = new ArrayList<>();
    private final int[] selectedTracks = new int[RENDERER_COUNT];

    public ExoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        for (int i = 0; i < RENDERER_COUNT; i++) {
            tracks.add(Collections.<MediaFormat>emptyList());
            selectedTracks[i] = -1;
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void prepare() {
        setState(STATE_PREPARING);
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Called by the renderer builder on the main looper once the stream is known.
     */
    void onRenderers(long durationMs, List<MediaFormat> audioTracks, List<MediaFormat> textTracks) {
        if (released) {
            return;
        }
        this.durationMs = durationMs;
        tracks.set(TYPE_AUDIO, audioTracks);
        tracks.set(TYPE_TEXT, textTracks);
        selectedTracks[TYPE_AUDIO] = audioTracks.isEmpty() ? -1 : 0;
        selectedTracks[TYPE_TEXT] = textTracks.isEmpty() ? -1 : 0;
        setState(STATE_READY);
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    private void setState(int state) {
        holdPosition();
        playbackState = state;
        notifyStateChanged();
    }

    /**
     * Reports the state and play-when-ready on the main looper, once per change: changes made
     * before the report runs are reported together.
     */
    private void notifyStateChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released || (reportedState == playbackState && reportedPlayWhenReady == playWhenReady)) {
                    return;
                }
                reportedState = playbackState;
                reportedPlayWhenReady = playWhenReady;
                for (Listener listener : listeners) {
                    listener.onStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }

    /** Fixes the moving position at the current clock time, before a change of state. */
    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == STATE_READY) {
            position += SystemClock.elapsedRealtime() - positionClockMs;
        }
        if (durationMs != UNKNOWN_TIME && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * In this stub a seek changes no state and notifies no listener, whereas ExoPlayer 1.x reports
     * buffering after a seek from ready. The position is clamped to the duration only when it is
     * read.
     */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionClockMs = SystemClock.elapsedRealtime();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            holdPosition();
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    /**
     * The surface is ignored in this stub, so nothing is drawn and onVideoSizeChanged is never
     * called.
     */
    public void setSurface(Surface surface) {
    }

    public void blockingClearSurface() {
    }

    public int getTrackCount(int type) {
        return tracks.get(type).size();
    }

    public MediaFormat getTrackFormat(int type, int index) {
        return tracks.get(type).get(index);
    }

    public int getSelectedTrack(int type) {
        return selectedTracks[type];
    }

    public void setSelectedTrack(int type, int index) {
        selectedTracks[type] = index;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void release() {
        released = true;
        rendererBuilder.cancel();
        playbackState = STATE_IDLE;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
