/*
 * Plays one stream in a full-screen activity driven by a remote control. The launching intent
 * supplies the URL, play-session and content models, and the stream type picks a renderer builder
 * for the player wrapper. A single Handler runs all UI timing on the main thread: progress refresh
 * every 1.5 s while the top bar is shown, auto-hide of the controls 5 s after the last activity,
 * and a seek sent 1 s after the last seek-bar step. Play, seek and close positions go to a remote
 * API in whole seconds. Audio and subtitle formats are collected once the duration is known and
 * shown in a popup list whose row position is passed back to the player as the track index. The
 * player is built and released in onStart/onStop above SDK 23, and in onResume/onPause at or below
 * it.
 */
package tv.lorritro.launcher.player.exo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.ApicFrame;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.util.Util;
import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EPlayEvent;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.ui.widget.PtImageCircleView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.player.exo.drm.DashRendererBuilder;
import tv.lorritro.launcher.player.exo.drm.ExoPlayer;
import tv.lorritro.launcher.player.exo.drm.ExtractorRendererBuilder;
import tv.lorritro.launcher.player.exo.drm.HlsRendererBuilder;
import tv.lorritro.launcher.player.exo.drm.WidevinePrimeTimeMediaDrmCallback;

/**
 * An activity that plays media using {@link ExoPlayer}.
 */
@SuppressWarnings("unused")
public class ExoPlayerActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        ExoPlayer.Listener, ExoPlayer.CaptionListener, ExoPlayer.Id3MetadataListener,
        AudioCapabilitiesReceiver.Listener, LanguagePlayerSettingAdapter.OnTrackItemClick {
    private static final long MICRO_SECONDS = 1000000;
    /**
     * Set once the duration is known, when it is at least one hour; it makes both the elapsed and
     * total labels use h:mm:ss instead of mm:ss.
     */
    private boolean isShowHours;

    public static final String CONTENT_ID_EXTRA = "content_id";
    public static final String CONTENT_TYPE_EXTRA = "content_type";
    public static final String PROVIDER_EXTRA = "provider";
    /**
     * Optional file extension that replaces the URI's last path segment when the stream type is
     * inferred; it is only read when CONTENT_TYPE_EXTRA is absent.
     */
    private static final String CONTENT_EXT_EXTRA = "type";

    private static final String TAG = "PlayerActivity";
    private static final int MENU_GROUP_TRACKS = 1;
    private static final int ID_OFFSET = 2;

    /**
     * One process-wide cookie store, made the default CookieHandler in onCreate;
     * ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the server that sent them.
     */
    private static final CookieManager defaultCookieManager;

    /**
     * Message codes for the activity Handler. Each delayed message is removed before it is
     * re-sent, so at most one of each is pending.
     */
    private final int HANDLER_UPDATE_PROGRESS = 11;
    private final int HANDLER_SHOW_CONTROL = 12;
    private final int HANDLER_HIDE_CONTROL = 13;
    private final int STOP_SEEKING = 14;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Null whenever no player exists (before the first prepare, after release); every handler that
     * touches the player checks for null first or runs only after a player was built.
     */
    private ExoPlayer player;
    /**
     * Set when a player is built and after onError; preparePlayer calls prepare only while it is
     * true and then clears it.
     */
    private boolean playerNeedsPrepare;
    /**
     * One of Util.TYPE_DASH, TYPE_HLS or TYPE_OTHER, chosen in onShown; any other value makes
     * getRendererBuilder throw.
     */
    private int contentType;
    private String provider;

    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private TextView textTitle;
    private View containerTop;
    private View containerPlayerControl;
    private TextView textTimePlay;
    private TextView textTimeTotal;
    private LanguagePlayerSettingAdapter languageAdapter;
    private RecyclerView languageList;
    private PtImageCircleView btnPlay;
    private PtImageCircleView btnAudio;
    private PtImageCircleView btnSubtitle;

    private ProgressBar progressBar;
    private SeekBar seekbarPlayerProgress;
    private SeekBar seekbarPlayerAudio;
    private View shutterView;
    private SubtitleLayout subtitleLayout;

    private PlayURLModel playURLModel;
    private ContentPlayModel contentPlayModel;
    private ContentModel contentModel;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private AudioManager audioManager;
    /**
     * Result of the last requestAudioFocus call; releasePlayer gives focus back only when this
     * equals AUDIOFOCUS_GAIN.
     */
    private int audioFocus;
    // The same listener instance must be used to request and to abandon audio focus.
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };

    private Handler handler;
    private boolean isBtnSeekUp;
    /**
     * True while the audio or subtitle popup is open; a due auto-hide then re-arms itself for
     * another 5 s instead of hiding.
     */
    private boolean isShowSetting;
    /**
     * True from the first drag step until the seek is sent; it blocks auto-hide and stops
     * onStateChanged from moving the thumb away from the user's position.
     */
    private boolean isSeeking;
    private ImageView languageTitleIcon;
    private TextView languageTitle;
    private View containerSetting;
    private PtImageCircleView languageButton;
    private View containerLanguageSetting;
    /**
     * Filled by setupLanguage in track order, so list position i is the same index the player uses
     * for that track type.
     */
    private List<MediaFormat> audioList = new ArrayList<>();
    private List<MediaFormat> subtitleList = new ArrayList<>();


    /**
     * Returns a best-guess content type of the given contentUri based on its extension
     *
     * @param uri       the URI to infer the content type from
     * @param fileExtra the file extension or empty string
     * @return integer constant representing the content type
     */
    private int inferContentType(Uri uri, String fileExtra) {
        // TextUtils.isEmpty treats null as empty. With fileExtra "m3u8" the name becomes ".m3u8";
        // with no extra the URI's last segment, such as "manifest.mpd", is used as is.
        String lastPathSegment = !TextUtils.isEmpty(fileExtra)
                ? "." + fileExtra
                : uri.getLastPathSegment();
        // The result is one of the TYPE_* constants that getRendererBuilder switches on.
        return Util.inferContentType(lastPathSegment);
    }

    /**
     * Sends one play event with the session's play token, a position in seconds and the current
     * wall-clock time. Without a play model it only logs, so events after CLOSE are dropped.
     */
    private void sendPlayEvent(final EPlayEvent eventType, int playerProgress) {
        if (contentPlayModel == null) {
            AppLog.e(TAG, "sendPlayEvent :: playToken is empty!!");

        } else {
            AppLog.e(TAG, "sendPlayEvent :: playerPosition = " + playerProgress);

            // enqueue is asynchronous: the method returns at once, and the success callback does
            // nothing with the response.
            PrimeTimeServices.getApi().sendPlayEvent(contentPlayModel.getPlayToken(), playerProgress, System.currentTimeMillis(), eventType).enqueue(new APICallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {

                }
            });

            // Clearing the model after CLOSE means a second release (pause, then destroy) cannot
            // report a second close for the same session.
            if (eventType == EPlayEvent.CLOSE) {
                contentPlayModel = null;
            }
        }
    }
    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_exo);

        // All three models come from the launching intent; onShown parses playURLModel's URL, so
        // it must be present before the activity is shown.
        playURLModel = getIntent().getParcelableExtra("PLAY_URL_MODEL");
        contentPlayModel = getIntent().getParcelableExtra("CONTENT_PLAY_MODEL");
        contentModel = getIntent().getParcelableExtra("CONTENT_MODEL");

        shutterView = findViewById(R.id.shutter);
        containerTop = findViewById(R.id.containerTop);
        containerPlayerControl = findViewById(R.id.containerPlayerControl);
        textTitle = findViewById(R.id.textTitle);
        seekbarPlayerProgress = findViewById(R.id.seekbarPlayerProgress);
        seekbarPlayerAudio = findViewById(R.id.seekbarPlayerAudio);
        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        // Registering the callback lets the player get the surface once it exists and lose it when
        // the view is torn down.
        surfaceView.getHolder().addCallback(this);
        subtitleLayout = findViewById(R.id.subtitles);
        textTimePlay = findViewById(R.id.textTimePlay);
        textTimeTotal = findViewById(R.id.textTimeTotal);
        progressBar = findViewById(R.id.progressBar);

        btnPlay = findViewById(R.id.btnPlay);
        btnAudio = findViewById(R.id.btnAudio);
        btnSubtitle = findViewById(R.id.btnSubtitle);
        btnPlay.setOnClickListener(this);
        btnAudio.setOnClickListener(this);
        btnSubtitle.setOnClickListener(this);

        containerSetting = findViewById(R.id.containerSetting);
        containerLanguageSetting = findViewById(R.id.containerLanguageSetting);
        languageTitleIcon = findViewById(R.id.languageTitleIcon);
        languageTitle = findViewById(R.id.languageTitle);
        languageList = findViewById(R.id.languageList);
        languageButton = findViewById(R.id.languageButton);
        languageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter instance is kept so the popups can swap its list between audio and subtitle
        // formats.
        languageList.setAdapter(languageAdapter = new LanguagePlayerSettingAdapter());

        languageButton.setOnClickListener(this);

        languageAdapter.setOnTrackItemClick(this);
        // Must run after seekbarPlayerAudio is looked up, because it sets that bar's range from
        // the stream's maximum volume.
        initSystemAudio();

        CookieHandler currentHandler = CookieHandler.getDefault();
        // The identity check installs the shared manager only once per process and does not
        // replace it on every activity creation.
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }

        // Created on the main thread without a looper argument, so every message below runs on the
        // UI thread and can touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_UPDATE_PROGRESS: {
                        updateProgress();
                        break;
                    }
                    case HANDLER_SHOW_CONTROL: {
                        showControls();
                        break;
                    }
                    case HANDLER_HIDE_CONTROL: {
                        // Hiding while a popup is open or a drag is in progress would close them
                        // under the user, so the hide is pushed back another 5 s.
                        if (isShowSetting || isSeeking) {
                            handler.removeMessages(HANDLER_HIDE_CONTROL);
                            handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);
                        } else {
                            hideControls();
                        }
                        break;
                    }
                    case STOP_SEEKING: {
                        // The seek bar counts seconds and the player takes milliseconds: progress
                        // 125 seeks to 125,000.
                        if (player == null) return;
                        isSeeking = false;
                        handler.removeMessages(HANDLER_HIDE_CONTROL);
                        handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);
                        player.seekTo((long) (seekbarPlayerProgress.getProgress() * 1000));
                        sendPlayEvent(EPlayEvent.SEEK, seekbarPlayerProgress.getProgress());
                        break;
                    }
                }
            }
        };

        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this, this);
        audioCapabilitiesReceiver.register();

        // A maximum of 0 marks the duration as not yet known; onStateChanged sets the real range
        // once, the first time it sees this 0 and a positive duration.
        seekbarPlayerProgress.setMax(0);
        seekbarPlayerProgress.setEnabled(true);
        seekbarPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each user step restarts the 1 s STOP_SEEKING timer, so holding a key sends one
                // seek after the last step rather than one per step. It also drops the pending
                // progress refresh so a refresh cannot pull the thumb back mid-drag.
                if (fromUser) {
                    AppLog.d(TAG, "seekbarPlayerProgress : onProgressChanged fromUser");
                    isSeeking = true;
                    handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                    handler.removeMessages(STOP_SEEKING);
                    handler.sendEmptyMessageDelayed(STOP_SEEKING, 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the flag at touch start keeps auto-hide and state updates from moving
                // the bar before the first change arrives.
                isSeeking = true;
                AppLog.d(TAG, "seekbarPlayerProgress : onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppLog.d(TAG, "seekbarPlayerProgress : onStopTrackingTouch");

                if (player == null) return;
                // The seek runs here, so the pending 1 s seek of the drag is dropped.
                handler.removeMessages(STOP_SEEKING);
                // Cleared before seeking so the next state change may move the thumb again.
                isSeeking = false;
                player.seekTo((long) (seekBar.getProgress() * 1000));
                sendPlayEvent(EPlayEvent.SEEK, seekBar.getProgress());
            }
        });

        seekbarPlayerAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's range is 0 to the music stream's maximum index, so progress is used
                // directly as the volume index.
                if (fromUser) {
                    int streamType = AudioManager.STREAM_MUSIC;
                    int value = progress;
                    int flags = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;

                    // Ensure value is in range
                    int maxVolume = audioManager.getStreamMaxVolume(streamType);
                    // Values outside 0..max are ignored instead of being clamped.
                    if (value < 0 || value > maxVolume) {
                        return;
                    }

                    audioManager.setStreamVolume(streamType, value, flags);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final position once more when the drag ends, so the stream volume
                // matches the bar.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Releasing here makes the following onResume call onShown. That reads contentType,
        // provider and title from the new intent, whose models are read here.
        releasePlayer();
        setIntent(intent);
        playURLModel = intent.getParcelableExtra("PLAY_URL_MODEL");
        contentPlayModel = intent.getParcelableExtra("CONTENT_PLAY_MODEL");
        contentModel = intent.getParcelableExtra("CONTENT_MODEL");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above SDK 23 the player is built here and released in onStop; at 23 and below onResume
        // and onPause do it, so each version uses one matched pair.
        if (Util.SDK_INT > 23) {
            onShown();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no player exists, because every branch reads or changes player
        // state.
        if (player == null) {
            // Show nothing!
        } else {
            switch (v.getId()) {
                case R.id.btnPlay:
                    // Toggles through the player control, based on whether it is playing right
                    // now.
                    if (player.getPlayerControl().isPlaying()) {
                        player.getPlayerControl().pause();
                    } else {
                        player.getPlayerControl().start();
                    }
                    break;

                case R.id.btnSubtitle:
                    showTextPopup(v);
                    break;

                case R.id.btnAudio:
                    showAudioPopup(v);
                    break;

                // The popup's own button closes it and returns focus to the button that opened it.
                case R.id.languageButton:
                    hideLanguageSetting();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above SDK 23 onStart has usually built the player already, so this only rebuilds when
        // none exists; at 23 and below it runs on every resume.
        if ((Util.SDK_INT <= 23 || player == null)) {
            onShown();
        }
    }

    private void onShown() {
        Intent intent = getIntent();
        // The inferred default is computed even when CONTENT_TYPE_EXTRA is present, so
        // playURLModel and its URL are needed either way.
        contentType = intent.getIntExtra(CONTENT_TYPE_EXTRA, inferContentType(Uri.parse(playURLModel.getUrl()), intent.getStringExtra(CONTENT_EXT_EXTRA)));
        provider = intent.getStringExtra(PROVIDER_EXTRA);
        // The title comes from the intent, so a new intent also brings a new title.
        String title = intent.getStringExtra("MOVIE_TITLE");
        textTitle.setText(title);

        // Runs on every show, so changes to the system caption style and font scale take effect
        // the next time the activity is shown.
        configureSubtitleView();
        // A new player is started playing; an existing one only has its backgrounded flag cleared.
        if (player == null) {
            preparePlayer(true);
        } else {
            player.setBackgrounded(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            onHidden();
        }
    }

    /**
     * Releasing the player reports CLOSE with the last position. The shutter covers the stale
     * surface until onVideoSizeChanged hides it again.
     */
    private void onHidden() {
        releasePlayer();
        shutterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed last so no progress, hide or seek message runs against a
        // released player or destroyed views.
        super.onDestroy();
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the player on any audio capability change, keeping its play-when-ready and
        // backgrounded flags across the rebuild.
        if (player == null) {
            return;
        }
        boolean backgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        releasePlayer();
        preparePlayer(playWhenReady);
        player.setBackgrounded(backgrounded);
    }

    // Permission management methods

    @SuppressWarnings("unused")
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. Grant prepares and starts playback; denial shows a
        // toast and closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getApplicationContext(), R.string.storage_permission_denied,
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    // Internal methods

    private ExoPlayer.RendererBuilder getRendererBuilder() {
        // The user agent built here is passed to every renderer builder for its network requests.
        String userAgent = Util.getUserAgent(this, "PrimeTimeSTB");
        String url = playURLModel.getUrl();
        // DASH gets a DRM callback built from the content id and provider, so contentModel must be
        // non-null for DASH streams; HLS and other types need only the URL.
        switch (contentType) {
            case Util.TYPE_DASH:
                return new DashRendererBuilder(this, userAgent, url,
                        new WidevinePrimeTimeMediaDrmCallback(contentModel.getId(), provider));
            case Util.TYPE_HLS:
                return new HlsRendererBuilder(this, userAgent, url);
            case Util.TYPE_OTHER:
                return new ExtractorRendererBuilder(this, userAgent, Uri.parse(url));
            default:
                // Any type other than the three handled ones stops playback setup with an
                // exception.
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Builds the player only when none exists and calls prepare only once per build or error. The
     * surface and play-when-ready are applied on every call, so calling it again on an existing
     * player only reapplies them.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            // Listeners are attached before prepare so the first state change and the first
            // caption or metadata callbacks reach this activity.
            player = new ExoPlayer(getRendererBuilder());
            player.addListener(this);
            player.setCaptionListener(this);
            player.setMetadataListener(this);
            // Focus abandoned when an earlier player was released is asked for again.
            audioFocus = audioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // The saved position is in seconds and the player takes milliseconds; computed in long,
            // so a large seek value cannot overflow int. A seek of 90 passes 90,000.
            player.seekTo((long) contentPlayModel.getSeek() * 1000);
            // Forces the prepare below for a newly built player.
            playerNeedsPrepare = true;
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
            updateButtonVisibilities();
        }
        // If the surface is not ready yet, surfaceCreated hands it to the player later.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {
            // Reports CLOSE with the position in whole seconds, before release, while the position
            // can still be read.
            sendPlayEvent(EPlayEvent.CLOSE, (int) player.getCurrentPosition() / 1000);
            player.release();
            player = null;
        }

        // Focus is given back only if it was granted in initSystemAudio or preparePlayer.
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN && audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    // ExoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Playback ending brings the controls back so the user can replay or leave.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            showControls();
        }
        String text = "playWhenReady=" + playWhenReady
                + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                btnPlay.setImageIcon(R.drawable.ic_pause);
                break;
            case ExoPlayer.STATE_ENDED:
                btnPlay.setImageIcon(R.drawable.ic_play_arrow);
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                btnPlay.setImageIcon(R.drawable.bt_pause);
                // The PLAY event is sent when the player enters the preparing state, with the
                // current position in seconds.
                sendPlayEvent(EPlayEvent.PLAY, (int) player.getCurrentPosition() / 1000);
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                btnPlay.setImageIcon(playWhenReady ? R.drawable.ic_pause : R.drawable.ic_play_arrow);
                break;
            default:
                text += "unknown";
                break;
        }
        AppLog.d(TAG, text);

        // Runs once per seek-bar reset: the bar's maximum becomes the duration in seconds, and
        // D-pad steps on it move 15 s. A duration of 3,725,000 ms gives 3725 s, so 1 h 2 min 5 s
        // and " / 1:02:05"; 754,000 ms gives " / 12:34".
        if (seekbarPlayerProgress.getMax() == 0 && player.getDuration() > 0) {
            progressBar.setVisibility(View.GONE);
            seekbarPlayerProgress.setMax((int) (player.getDuration() / 1000));
            seekbarPlayerProgress.setEnabled(true);
            seekbarPlayerProgress.setKeyProgressIncrement(15);

            int videoTotal = (int) (player.getDuration() / 1000);
            int second = videoTotal % 60;
            int minute = (videoTotal / 60) % 60;
            int hour = videoTotal / 3600;
            isShowHours = hour > 0;
            if (isShowHours) {
                textTimeTotal.setText(String.format(" / %d:%02d:%02d", hour, minute, second));
            } else {
                textTimeTotal.setText(String.format(" / %02d:%02d", minute, second));
            }

            // Track formats are read here, once the duration is known, and not at prepare time.
            setupLanguage();

            // Shows the controls now and schedules the first auto-hide 5 s later.
            handler.sendEmptyMessage(HANDLER_SHOW_CONTROL);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);
        }
        // While the user drags, the thumb keeps the user's position instead of the player's.
        if (!isSeeking) {
            seekbarPlayerProgress.setProgress((int) (player.getCurrentPosition() / 1000));
        }
        updateButtonVisibilities();
    }

    @Override
    public void onError(Exception e) {
        // Only DRM failures and decoder initialization failures get a message; any other exception
        // shows no toast but still marks the player for re-prepare.
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Below SDK 18 the message is that DRM is not supported at all; otherwise it depends
            // on whether the failure reason is an unsupported scheme.
            errorString = getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // Without a decoder name there are three messages: querying decoders failed, no secure
            // decoder exists for the mime type, or no decoder exists for it. With a name, that
            // decoder failed to instantiate.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        }

        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // The next preparePlayer call will run prepare again on the same player.
        playerNeedsPrepare = true;
        updateButtonVisibilities();
        showControls();
    }

    /**
     * Volume keys are bound to the music stream, and focus is first requested here, before any
     * player exists.
     */
    private void initSystemAudio() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

        audioFocus = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        seekbarPlayerAudio.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The starting volume is at least half the maximum: with a maximum of 15, a current volume
        // of 3 becomes 15 / 2 = 7 and is written back to the system.
        if (volume < seekbarPlayerAudio.getMax() / 2) {
            volume = seekbarPlayerAudio.getMax() / 2;
        }
        seekbarPlayerAudio.setProgress(volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Appends the player's audio and text formats in index order, so adapter row i maps to track i
     * in the selection callbacks.
     */
    private void setupLanguage() {
        int trackCount = player.getTrackCount(ExoPlayer.TYPE_AUDIO);
        int textCount = player.getTrackCount(ExoPlayer.TYPE_TEXT);
        for (int i = 0; i < trackCount; i++) {
            MediaFormat trackFormat = player.getTrackFormat(ExoPlayer.TYPE_AUDIO, i);
            audioList.add(trackFormat);
        }
        for (int i = 0; i < textCount; i++) {
            MediaFormat trackFormat = player.getTrackFormat(ExoPlayer.TYPE_TEXT, i);
            subtitleList.add(trackFormat);
        }
    }

    @Override
    public void onSubtitleOff() {
        if (player == null) return;
        // Passes -1 as the text track index to turn subtitles off.
        player.setSelectedTrack(ExoPlayer.TYPE_TEXT, -1);
        languageAdapter.notifyDataSetChanged();
        hideLanguageSetting();
    }

    @Override
    public void onSubtitleItemClick(MediaFormat subtitle, int position) {
        if (player == null) return;
        // The adapter position is used directly as the track index, which holds because
        // subtitleList keeps the player's track order.
        player.setSelectedTrack(ExoPlayer.TYPE_TEXT, position);
        languageAdapter.notifyDataSetChanged();
        hideLanguageSetting();

    }

    @Override
    public void onAudioItemClick(MediaFormat audio, int position) {
        if (player == null) return;
        player.setSelectedTrack(ExoPlayer.TYPE_AUDIO, position);
        languageAdapter.notifyDataSetChanged();
        hideLanguageSetting();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The first size report means frames are coming, so the shutter is removed. The ratio is
        // width times pixel aspect over height; 1920×1080 with ratio 1 gives about 1.78, and a
        // zero height falls back to 1.
        shutterView.setVisibility(View.GONE);
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    private void updateButtonVisibilities() {
    }

    /**
     * Closes the popup, brings back both track buttons, returns focus, re-enables the controls and
     * schedules the usual 5 s auto-hide.
     */
    private void hideLanguageSetting() {
        isShowSetting = false;
        containerSetting.setVisibility(View.GONE);
        containerLanguageSetting.setVisibility(View.GONE);
        btnAudio.setVisibility(View.VISIBLE);
        btnSubtitle.setVisibility(View.VISIBLE);
        // Adapter type 1 is the audio track list
        if (languageAdapter.currentAdapterType() == 1) {
            btnAudio.requestFocus();
        } else {
            btnSubtitle.requestFocus();
        }
        setEnabled(true, btnPlay, btnAudio, btnSubtitle, seekbarPlayerProgress, seekbarPlayerAudio);
        handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);
    }

    /**
     * Reached only from onClick after its null check, so player is set. Auto-hide is cancelled
     * while the popup is open, and the other controls lose focus so D-pad moves stay in the list.
     */
    public void showAudioPopup(View v) {
        isShowSetting = true;
        handler.removeMessages(HANDLER_HIDE_CONTROL);
        languageTitleIcon.setImageResource(R.drawable.ic_audio);
        languageTitle.setText(R.string.audio);
        containerSetting.setVisibility(View.VISIBLE);
        containerLanguageSetting.setVisibility(View.VISIBLE);
        // Aligns the popup horizontally with the button that opened it.
        containerLanguageSetting.setX(btnAudio.getX());
        languageButton.requestFocus();
        languageAdapter.setAudioTrackList(audioList, player.getSelectedTrack(ExoPlayer.TYPE_AUDIO));
        languageAdapter.notifyDataSetChanged();
        // INVISIBLE keeps the button's layout space, so the other controls do not shift while the
        // popup covers it.
        btnAudio.setVisibility(View.INVISIBLE);
        setEnabled(false, btnPlay, btnAudio, btnSubtitle, seekbarPlayerProgress, seekbarPlayerAudio);
    }

    /**
     * Same flow as showAudioPopup, but for the text tracks and anchored at the subtitle button.
     */
    public void showTextPopup(View v) {
        isShowSetting = true;
        handler.removeMessages(HANDLER_HIDE_CONTROL);
        languageTitleIcon.setImageResource(R.drawable.ic_subtitle);
        languageTitle.setText(R.string.subtitle);
        containerSetting.setVisibility(View.VISIBLE);
        containerLanguageSetting.setVisibility(View.VISIBLE);
        containerLanguageSetting.setX(btnSubtitle.getX());
        languageButton.requestFocus();
        languageAdapter.setSubtitleTrackList(subtitleList, player.getSelectedTrack(ExoPlayer.TYPE_TEXT));
        languageAdapter.notifyDataSetChanged();
        btnSubtitle.setVisibility(View.INVISIBLE);

        setEnabled(false, btnPlay, btnAudio, btnSubtitle, seekbarPlayerProgress, seekbarPlayerAudio);
    }

    /**
     * Seek bars are enabled or disabled so they also refuse key and touch input; other views only
     * lose clickability. All of them lose focusability, so D-pad focus skips them.
     */
    private void setEnabled(boolean enabled, View... v) {
        AppLog.d(TAG, "setEnabled:" + enabled);

        for (View view : v) {
            if (view instanceof SeekBar) {
                view.setEnabled(enabled);
                view.setFocusable(enabled);
            } else {
                view.setClickable(enabled);
                view.setFocusable(enabled);
            }
        }
    }



    /**
     * Self-rescheduling refresh: it runs every 1.5 s while the top bar is visible and stops on its
     * own once the bar is gone or no player exists. 3725 s shows as "1:02:05", or "62:05" when the
     * duration is under one hour.
     */
    private void updateProgress() {
        if (player == null || containerTop.getVisibility() == View.GONE) {
            return;
        }
        int videoPosition = (int) (player.getCurrentPosition() / 1000);
        int second = videoPosition % 60;
        int minute = (videoPosition / 60) % 60;
        int hour = videoPosition / 3600;

        if (isShowHours) {
            textTimePlay.setText(String.format("%d:%02d:%02d", hour, minute, second));
        } else {
            textTimePlay.setText(String.format("%02d:%02d", minute, second));
        }

        seekbarPlayerProgress.setProgress(videoPosition);

        // Re-queued without removing an earlier message, so each call adds one more pending
        // refresh.
        handler.sendEmptyMessageDelayed(HANDLER_UPDATE_PROGRESS, 1500);
    }

    private void hideControls() {
        AppLog.d(TAG, "hideControls");
        // Hides every overlay, including an open popup, and stops the progress loop.
        containerTop.setVisibility(View.GONE);
        containerPlayerControl.setVisibility(View.GONE);
        containerSetting.setVisibility(View.GONE);
        containerLanguageSetting.setVisibility(View.GONE);
        handler.removeMessages(HANDLER_UPDATE_PROGRESS);
        // hideLanguageSetting re-enables the controls, so the setEnabled(false) below must come
        // after it for hidden controls to end up disabled. The hide it schedules is dropped, as
        // the controls are hidden already.
        hideLanguageSetting();
        handler.removeMessages(HANDLER_HIDE_CONTROL);
        setEnabled(false, btnPlay, btnAudio, btnSubtitle, seekbarPlayerProgress, seekbarPlayerAudio);
    }

    /**
     * Shows the controls, gives focus to the play button and starts the progress loop with an
     * immediate update.
     */
    private void showControls() {
        AppLog.d(TAG, "showControls");
        containerTop.setVisibility(View.VISIBLE);
        containerPlayerControl.setVisibility(View.VISIBLE);
        setEnabled(true, btnPlay, btnAudio, btnSubtitle, seekbarPlayerProgress, seekbarPlayerAudio);
        btnPlay.requestFocus();
        updateProgress();
    }

    /**
     * Moves the volume one step from the bar's value; steps past either end are ignored, so with a
     * maximum of 15, pressing up at 15 does nothing.
     */
    private void changeAudio(int progress) {
        int value = progress;
        // Ensure value is in range
        if (value < 0 || value > seekbarPlayerAudio.getMax()) {
            return;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        seekbarPlayerAudio.setProgress(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is always handled here, and other keys only while the controls are visible; any
        // handled key pushes the auto-hide back 5 s. With the controls hidden, any other key just
        // shows them and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK || containerPlayerControl.getVisibility() == View.VISIBLE) {
            handler.removeMessages(HANDLER_HIDE_CONTROL);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    changeAudio(seekbarPlayerAudio.getProgress() + 1);
                    return true;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    changeAudio(seekbarPlayerAudio.getProgress() - 1);
                    return true;
                }
                case KeyEvent.KEYCODE_BACK: {
                    // BACK closes the popup first, then the controls, and only then reaches the
                    // default handling that finishes the activity.
                    if (containerSetting.getVisibility() == View.VISIBLE) {
                        hideLanguageSetting();
                        return true;

                    } else if (containerPlayerControl.getVisibility() == View.VISIBLE) {
                        hideControls();
                        return true;

                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
                case KeyEvent.KEYCODE_MEDIA_REWIND: {
                    // Reuses the seek bar's D-pad handling, so rewind and fast-forward step by the
                    // 15 s key increment and end in the same delayed seek as a manual drag.
                    seekbarPlayerProgress.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, event);
                    break;
                }

                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    seekbarPlayerProgress.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, event);
                    break;
                }

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    // Goes through onClick, so its null check on the player applies to this key
                    // too.
                    btnPlay.performClick();
                    break;
                }

                default:
                    return super.onKeyDown(keyCode, event);
            }
        } else {
            handler.sendEmptyMessage(HANDLER_SHOW_CONTROL);
            handler.removeMessages(HANDLER_HIDE_CONTROL);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_CONTROL, 5000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ExoPlayer.CaptionListener implementation

    @Override
    public void onCues(List<Cue> cues) {
        // Each cue list replaces what the subtitle layout currently shows.
        subtitleLayout.setCues(cues);
    }

    // ExoPlayer.Id3MetadataListener implementation

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
        // Only logs each ID3 frame with the fields of its kind; frames of other kinds log just
        // their id. Nothing in playback changes.
        for (Id3Frame id3Frame : id3Frames) {
            if (id3Frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        txxxFrame.id, txxxFrame.description, txxxFrame.value));
            } else if (id3Frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s",
                        privFrame.id, privFrame.owner));
            } else if (id3Frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else if (id3Frame instanceof ApicFrame) {
                ApicFrame apicFrame = (ApicFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, description=%s",
                        apicFrame.id, apicFrame.mimeType, apicFrame.description));
            } else if (id3Frame instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) id3Frame;
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s",
                        textInformationFrame.id, textInformationFrame.description));
            } else {
                Log.i(TAG, String.format("ID3 TimedMetadata %s", id3Frame.id));
            }
        }
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Gives a newly created surface to an existing player; without one, preparePlayer attaches
        // the surface later.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    /**
     * SDK 19 and above use the system caption style and font scale; older versions use the default
     * style at scale 1. A font scale of 1.5 gives 1.5 times the default text-size fraction.
     */
    private void configureSubtitleView() {
        CaptionStyleCompat captionStyle;
        float captionTextSize = 1;
        if (Util.SDK_INT >= 19) {
            captionStyle = getUserCaptionStyleV19();
            captionTextSize *= getUserCaptionFontScaleV19();
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
        }
        subtitleLayout.setStyle(captionStyle);
        subtitleLayout.setFractionalTextSize(SubtitleLayout.DEFAULT_TEXT_SIZE_FRACTION * captionTextSize);
    }

    @TargetApi(19)
    private float getUserCaptionFontScaleV19() {
        // The font scale is read from the system captioning service each time this is called.
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * A media controller that seeks forward and backward on media and D-pad keys.
     */
    @SuppressWarnings("deprecation")
    private final class KeyCompatibleMediaController extends MediaController {
        /**
         * Set through setMediaPlayer, which must run before any key is dispatched, because
         * dispatchKeyEvent reads it.
         */
        private MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode = event.getKeyCode();
            if (playerControl.canSeekForward() && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int myPos = playerControl.getCurrentPosition() + 35000;
                    playerControl.seekTo(myPos);
                    sendPlayEvent(EPlayEvent.SEEK, myPos / 1000);
                    show();
                }
                return true;

            } else if (playerControl.canSeekBackward() && (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int myPos = playerControl.getCurrentPosition() - 25000;
                    playerControl.seekTo(myPos);
                    sendPlayEvent(EPlayEvent.SEEK, myPos / 1000);
                    show();
                }
                return true;

            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }

}
