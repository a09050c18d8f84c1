/*
 * Runs a Leanback playback overlay for a TV launcher. It shows a controls row for the current
 * content and a row of live channels or related titles fetched from the remote API. Content comes
 * from the host activity's intent extras, from clicks on those cards, or from an event-bus
 * OpenPlayerEvent. The fragment plays no media itself: it asks the host, which must implement
 * OnPlayPauseClickedListener, to play, pause, seek or change audio and subtitles. While playing, a
 * Handler ticker advances the seek bar locally, and the host can correct it through setDuration
 * and setCurrentPosition. When content is replaced, a CLOSE play event reports the previous
 * session's position in seconds.
 */
package tv.lorritro.launcher.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ControlButtonPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRow.ClosedCaptioningAction;
import androidx.leanback.widget.PlaybackControlsRow.FastForwardAction;
import androidx.leanback.widget.PlaybackControlsRow.PlayPauseAction;
import androidx.leanback.widget.PlaybackControlsRow.RewindAction;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.text.format.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer.util.PlayerControl;
import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.enumeration.EPlayEvent;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.event.EventBus;
import com.caldatro.sdk.helper.LanguageHelper;
import com.squareup.otto.Subscribe;

import okhttp3.ResponseBody;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.helper.PlayFlowHelper;
import tv.lorritro.launcher.presenter.CardPosterPresenter;

/*
 * Class for video playback with media control
 */
public class PlaybackOverlayFragment extends androidx.leanback.app.PlaybackFragment {

    /**
     * Height in pixels of the Glide target for the poster, paired with CARD_WIDTH.
     */
    private static final int CARD_HEIGHT = 240;
    private static final String TAG = "PlaybackControlsFragmnt";
    private static final int PRIMARY_CONTROLS = 5;

    /**
     * Passed to setBackgroundType in onCreate.
     */
    private static final int BACKGROUND_TYPE = PlaybackOverlayFragment.BG_LIGHT;
    /**
     * Tick period in ms used while there is no view or the total time is still 0 or less.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    /**
     * Shortest tick period in ms, used when total time divided by view width comes out smaller.
     */
    private static final int UPDATE_PERIOD = 16;
    /**
     * Added to the estimated current time to draw the buffered bar: 60,000 ms played shows 70,000
     * ms buffered.
     */
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    private static final boolean SHOW_IMAGE = true;
    private static final int CARD_WIDTH = 200;

    /**
     * Runs both the delayed automatic start and the progress ticker; onDestroy clears everything
     * posted to it.
     */
    private Handler mHandler;
    /**
     * Latest ticker built by startProgressAutomation; stopProgressAutomation cancels the runnable
     * stored here.
     */
    private Runnable mRunnable;

    /**
     * Overlay rows: for non-live content, the controls row at index 0 and a content ListRow after
     * it; for live content, only the channel ListRow.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Buttons of the current controls row, rebuilt with every new row, so notifyChanged searches
     * the current set.
     */
    private ArrayObjectAdapter mPrimaryActionsAdapter;

    private PlayPauseAction mPlayPauseAction;
    private RewindAction mFastBackwardAction;
    private FastForwardAction mFastForwardAction;
    /**
     * Audio and subtitle buttons reuse the closed-captioning action type with their own icons.
     */
    ClosedCaptioningAction mAudioAction;
    ClosedCaptioningAction mSubtitleAction;

    private PlaybackControlsRow mPlaybackControlsRow;
    private OnPlayPauseClickedListener mCallback;
    private PlayerControl playerControl;
    private ContentModel contentModel;
    private ContentPlayModel contentPlayModel;
    private PlayURLModel playURLModel;
    /**
     * True after the last togglePlayback(true), false after togglePlayback(false); the play/pause
     * click inverts it and the automatic start checks it.
     */
    private boolean isTogglePlaybackClick;
    private int contentType;

    // A listener for communicating with the hosting activity.
    public interface OnPlayPauseClickedListener {
        void onFragmentPlayPause(ContentModel contentModel, PlayURLModel playURLModel, ContentPlayModel contentPlayModel, Boolean playPause);

        void onSeekPrevious();

        void onSeekNext();

        void onAudioChange();

        void onSubtitleChange();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentModel must be present, since the row setup and the automatic start below
        // dereference it.
        contentModel = getActivity().getIntent().getParcelableExtra("CONTENT_MODEL");
        playURLModel = getActivity().getIntent().getParcelableExtra("PLAY_URL_MODEL");
        contentPlayModel = getActivity().getIntent().getParcelableExtra("CONTENT_PLAY_MODEL");
        mHandler = new Handler();
        setBackgroundType(BACKGROUND_TYPE);
        // Fading stays off while paused so the controls remain visible; togglePlayback turns it on
        // only while playing.
        setFadingEnabled(false);
        // Builds mRowsAdapter before the click listener can use it.
        setupRows();
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                AppLog.i(TAG, "onItemClicked: " + item + " row " + row);
                // ContentModel items come from the cards in the ListRow below the controls.
                if (item instanceof ContentModel) {
                    // Other content
                    PlayFlowHelper.getHelper(getFragmentManager()).playContent((ContentModel) item);
                    // The content being left is closed at its own position before the row is reset.
                    sendPlayEvent(EPlayEvent.CLOSE);
                    // Cleared so the new content has no play token until an OpenPlayerEvent
                    // supplies one; sendPlayEvent logs and skips while it is null.
                    contentPlayModel = null;
                    contentModel = (ContentModel) item;
                    // Rebuilds the controls row for the new item and swaps it in at index 0; for
                    // live content the row is built but not inserted.
                    addPlaybackControlsRow();
                    addOtherRows();
                } else if (item == mFastBackwardAction) {
                    mCallback.onSeekPrevious();
                } else if (item == mFastForwardAction) {
                    mCallback.onSeekNext();
                } else if (item == mAudioAction) {
                    mCallback.onAudioChange();
                } else if (item == mSubtitleAction) {
                    mCallback.onSubtitleChange();
                } else if (item == mPlayPauseAction) {
                    // Inverts the current state: pauses when playing, plays when paused.
                    togglePlayback(!isTogglePlaybackClick);
                }
            }
        });

        // Start playback automatically unless the user already did:
        // after 500 ms for live content, after 3 seconds otherwise (not for seasons)
        if (contentModel.getContentType() != EContentType.Season) {
            // Posted to mHandler so onDestroy can cancel it if the fragment goes away first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTogglePlaybackClick) {
                        togglePlayback(true);
                    }
                }
            }, (contentModel.getContentType() == EContentType.Live ? 500 : 3000));

        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity receives every play, pause, seek and track request, so attaching to
        // any other activity fails at once.
        if (!(activity instanceof OnPlayPauseClickedListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnPlayPauseClickedListener");
        }
        mCallback = (OnPlayPauseClickedListener) activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume; the subscriber below receives events only while registered.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventBusResult(PlayFlowHelper.OpenPlayerEvent openPlayerEvent) {
        AppLog.d(TAG, "onEventBusResult");

        // Closes the session being replaced, reporting its position before the models are
        // overwritten.
        if (contentPlayModel != null) {
            sendPlayEvent(EPlayEvent.CLOSE);
        }

        contentModel = openPlayerEvent.getContentModel();
        playURLModel = openPlayerEvent.getPlayURLModel();
        contentPlayModel = openPlayerEvent.getContentPlayModel();
        // Stops the running ticker first, because togglePlayback(true) starts a new one.
        stopProgressAutomation();
        togglePlayback(true);
    }

    /**
     * Reports a play event for the current play token, with the position in whole seconds and the
     * wall-clock time in ms; the response body is ignored.
     */
    private void sendPlayEvent(EPlayEvent ePlayEvent) {
        if (contentPlayModel == null) {
            AppLog.e(TAG, "sendPlayEvent :: playToken is empty!!");
        } else {

            int playerPosition = 0;
            if (contentModel != null && contentModel.getContentType() != EContentType.Live) {
                // Integer division truncates, so 125,400 ms becomes 125 seconds; live content
                // always reports 0.
                playerPosition = mPlaybackControlsRow.getCurrentTime() / 1000;
            }
            AppLog.e(TAG, "sendPlayEvent :: playerPosition = "+playerPosition + ", token = " +contentPlayModel.getPlayToken());

            PrimeTimeServices.getApi().sendPlayEvent(
                    contentPlayModel.getPlayToken(),
                    playerPosition,
                    System.currentTimeMillis(),
                    ePlayEvent)
                    .enqueue(new APICallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody model) {

                        }
                    });
        }
    }

    /**
     * Sets up the playback controls row and the rows of further content.
     */
    private void setupRows() {

        // Chooses the presenter by row class: the controls presenter for PlaybackControlsRow, a
        // list presenter for ListRow.
        ClassPresenterSelector ps = new ClassPresenterSelector();

        PlaybackControlsRowPresenter playbackControlsRowPresenter;
        playbackControlsRowPresenter = new PlaybackControlsRowPresenter(new DescriptionPresenter());
        ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);


        ps.addClassPresenter(ListRow.class,
                new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);

        // The adapter is empty here, so a non-live controls row lands at index 0, and the live
        // branch of addOtherRows sees size 0 and fetches channels.
        addPlaybackControlsRow();
        addOtherRows();
        setAdapter(mRowsAdapter);
    }

    /**
     * Sets the flag, starts or stops the ticker, enables fading only while playing, asks the host
     * to play or pause with the current models, and shows the opposite action's icon.
     */
    public void togglePlayback(boolean playPause) {
        isTogglePlaybackClick = playPause;
        if (playPause) {
            startProgressAutomation();
            setFadingEnabled(true);
            mCallback.onFragmentPlayPause(contentModel, playURLModel, contentPlayModel, true);
            mPlayPauseAction.setIcon(mPlayPauseAction.getDrawable(PlayPauseAction.PAUSE));
        } else {
            stopProgressAutomation();
            setFadingEnabled(false);
            mCallback.onFragmentPlayPause(contentModel, playURLModel, contentPlayModel, false);
            mPlayPauseAction.setIcon(mPlayPauseAction.getDrawable(PlayPauseAction.PLAY));
        }
        // Refreshes only that button; for live content it is not in the adapter and nothing
        // happens.
        notifyChanged(mPlayPauseAction);
    }

    /**
     * Builds a new controls row bound to contentModel, which DescriptionPresenter later receives
     * as its item.
     */
    private void addPlaybackControlsRow() {
        mPlaybackControlsRow = new PlaybackControlsRow(contentModel);
        ControlButtonPresenterSelector presenterSelector = new ControlButtonPresenterSelector();
        mPrimaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        mPlaybackControlsRow.setPrimaryActionsAdapter(mPrimaryActionsAdapter);

        // Created for every content type so togglePlayback can set its icon, but added to the
        // buttons only for non-live content.
        mPlayPauseAction = new PlayPauseAction(getActivity());
        //Live player not has seekbar and action

        if (contentModel.getContentType() != EContentType.Live) {
            updatePlaybackRow();
            // On a content switch, the old controls row at index 0 is replaced and the content row
            // after it stays; at first setup the adapter is empty and the row is appended.
            if (mRowsAdapter.size() > 0 && mRowsAdapter.get(0) instanceof PlaybackControlsRow) {
                mRowsAdapter.remove(mRowsAdapter.get(0));
                mRowsAdapter.add(0, mPlaybackControlsRow);
            } else {
                mRowsAdapter.add(mPlaybackControlsRow);
            }

            // Button order is rewind, play/pause, fast forward, audio, subtitle.
            mFastBackwardAction = new RewindAction(getActivity());
            mFastForwardAction = new FastForwardAction(getActivity());
            mPrimaryActionsAdapter.add(mFastBackwardAction);
            mPrimaryActionsAdapter.add(mPlayPauseAction);
            mPrimaryActionsAdapter.add(mFastForwardAction);

            mAudioAction = new ClosedCaptioningAction(getActivity());
            mSubtitleAction = new ClosedCaptioningAction(getActivity());

            // Both drawable states hold the same icon, so the button looks alike in either state.
            Drawable[] audioDrawable = {
                    getResources().getDrawable(R.drawable.ic_audio, getActivity().getTheme()),
                    getResources().getDrawable(R.drawable.ic_audio, getActivity().getTheme())};
            // Each of the two buttons gets its own id.
            mAudioAction.setId(2130837634);
            mAudioAction.setDrawables(audioDrawable);

            Drawable[] subtitleDrawable = {
                    getResources().getDrawable(R.drawable.ic_subtitle, getActivity().getTheme()),
                    getResources().getDrawable(R.drawable.ic_subtitle, getActivity().getTheme())};
            mSubtitleAction.setId(2130837662);
            mSubtitleAction.setDrawables(subtitleDrawable);

            mPrimaryActionsAdapter.add(mAudioAction);
            mPrimaryActionsAdapter.add(mSubtitleAction);

        }
    }

    private void notifyChanged(Action action) {
        ArrayObjectAdapter adapter = mPrimaryActionsAdapter;
        // Does nothing when the action is not among the current buttons.
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
        }
    }

    /**
     * Starts the poster load and zeroes total, current and buffered time, so the seek bar stays
     * empty until the host calls setDuration.
     */
    private void updatePlaybackRow() {
        updateVideoImage(contentModel.getContentImagePoster());
        mRowsAdapter.notifyArrayItemRangeChanged(0, 1);

        AppLog.d(TAG, "updatePlaybackRow :  "+ mPlaybackControlsRow.getItem());

        mPlaybackControlsRow.setTotalTime(0);
        mPlaybackControlsRow.setCurrentTime(0);
        mPlaybackControlsRow.setBufferedProgress(0);
    }

    /**
     * Times are in ms, matching the division by 1000 in sendPlayEvent; every row is refreshed, not
     * only the controls row.
     */
    public void setDuration(int duration) {
        mPlaybackControlsRow.setTotalTime(duration);
        mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size());
    }

    /**
     * Overwrites the locally estimated time, and the ticker continues from this value.
     */
    public void setCurrentPosition(int currentPosition) {
        mPlaybackControlsRow.setCurrentTime(currentPosition);
    }

    public int getCurrentPosition() {
        return mPlaybackControlsRow.getCurrentTime();
    }

    public void setPrimaryControls(PlayerControl control) {
        playerControl = control;
    }

    public int getDuration() {
        return mPlaybackControlsRow.getTotalTime();
    }

    /**
     * Add rows after the playback controls row: live channels for live content,
     * otherwise content related to the current video.
     */
    private void addOtherRows() {


        // Runs only when no row exists yet, which is the first setup for live content; it requests
        // page 1, with up to 100 items, of the catalog whose id is stored under catalog_tv.
        if (contentModel.getContentType() == EContentType.Live) {
            if (mRowsAdapter.size() == 0) {
                int nPage = 1;
                int nPageSize = 100;
                int nCatalogId = AppDB.getInstance().getDBValue("catalog_tv", Integer.class);
                PrimeTimeServices.getApi().getCatalogContent(nCatalogId, nPage, nPageSize)
                        .enqueue(new APICallback<PagingModel<ContentModel>>() {
                            @Override
                            public void onSuccess(PagingModel<ContentModel> result) {
                                // A row is appended only when the result has items and the fragment
                                // is still attached. It lands after whatever rows exist when the
                                // response arrives.
                                if (isAdded() && result.getItemTotal() > 0) {
                                    ArrayObjectAdapter mTagContentAdapter = new ArrayObjectAdapter(new CardPosterPresenter());
                                    mTagContentAdapter.addAll(0, result.getResultList());
                                    HeaderItem gridHeader = new HeaderItem(0, getString(R.string.live_chanel));
                                    mRowsAdapter.add(new ListRow(gridHeader, mTagContentAdapter));
                                }
                            }
                        });
            }
        } else {
            // Drops the previous related row so rows from earlier content do not pile up, then
            // requests page 1 with up to 10 related items.
            if (mRowsAdapter.size() > 1 && mRowsAdapter.get(1) instanceof ListRow) {
                mRowsAdapter.remove(mRowsAdapter.get(1));
            }
            PrimeTimeServices.getApi().getContentRelated(contentModel.getId(), 1, 10)
                    .enqueue(new APICallback<PagingModel<ContentModel>>() {
                        @Override
                        public void onSuccess(PagingModel<ContentModel> result) {

                            // As for live channels, the row is added only when the fragment is
                            // attached and the result is non-empty, and it is appended at the end.
                            if (isAdded() && result.getItemTotal() > 0) {
                                ArrayObjectAdapter mTagContentAdapter = new ArrayObjectAdapter(new CardPosterPresenter());
                                mTagContentAdapter.addAll(0, result.getResultList());
                                HeaderItem gridHeader = new HeaderItem(0, getString(R.string.related_movies));
                                mRowsAdapter.add(new ListRow(gridHeader, mTagContentAdapter));
                            }

                        }
                    });
        }
    }

    /**
     * Paces ticks so the bar moves about one pixel per tick. For example, 3,600,000 ms on a 1920
     * px view gives 1875 ms, while 20,000 ms gives 10 ms, which is raised to 16.
     */
    private int getUpdatePeriod() {
        if (getView() == null || mPlaybackControlsRow.getTotalTime() <= 0) {
            return DEFAULT_UPDATE_PERIOD;
        }
        return Math.max(UPDATE_PERIOD, mPlaybackControlsRow.getTotalTime() / getView().getWidth());
    }

    private void startProgressAutomation() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                int updatePeriod = getUpdatePeriod();
                // Time advances by the period just waited rather than being read from the player.
                int currentTime = mPlaybackControlsRow.getCurrentTime() + updatePeriod;
                int totalTime = mPlaybackControlsRow.getTotalTime();
                mPlaybackControlsRow.setCurrentTime(currentTime);
                mPlaybackControlsRow.setBufferedProgress(currentTime + SIMULATED_BUFFERED_TIME);

                // From one minute before the end, next() is called on every tick; with a total of
                // 3,600,000 ms this starts at 3,540,000 ms.
                if (totalTime > 0 && totalTime - DateUtils.MINUTE_IN_MILLIS <= currentTime) {
                    next();
                }
                // Reschedules itself until removeCallbacks or onDestroy drops it.
                mHandler.postDelayed(this, updatePeriod);
            }
        };
        mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }
    private void next() {
    }
    private void prev() {
    }

    private void stopProgressAutomation() {
        // The null checks let this run before onCreate or before any ticker was started.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onStop() {
        // The ticker is not restarted on start, only by a later togglePlayback(true).
        stopProgressAutomation();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops the automatic start still pending and any ticker it started.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Loads the poster center-cropped into a 200 by 240 target and shows the placeholder while
     * loading or on error.
     */
    protected void updateVideoImage(String uri) {
        if (SHOW_IMAGE) {
            Glide.with(getActivity())
                    .load(uri)
                    .placeholder(R.drawable.placeholder_poster)
                    .error(R.drawable.placeholder_poster)
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>(CARD_WIDTH, CARD_HEIGHT) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Sets the image on whichever controls row is current when it arrives,
                            // then refreshes index 0 if any row exists.
                            mPlaybackControlsRow.setImageDrawable(resource);
                            if (mRowsAdapter.size() > 0) {
                                mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
                            }
                        }
                    });
        }
    }

    /*
     * Description Presenter for the player's title and subtitle
     */
    class DescriptionPresenter extends AbstractDetailsDescriptionPresenter {

        @Override
        protected void onBindDescription(ViewHolder vh, Object item) {
            ContentModel content = (ContentModel) item;
            // Episodes show the season title with a formatted episode line built from the episode
            // number and English title.
            if (content.getContentType() == EContentType.Episode) {
                if (content.getOwnSeasonRef() != null) {
                    vh.getTitle().setText(content.getOwnSeasonRef().getContentTitle());
                    vh.getSubtitle().setText(vh.getTitle().getContext().getString(R.string.episode_no,content.getEpisodeNumber(),content.getTitle().getEn()));
                } else {
                    // Without a season reference, the episode line goes into the title and the
                    // subtitle is not set.
                    vh.getTitle().setText(vh.getTitle().getContext().getString(R.string.episode_no,content.getEpisodeNumber(),content.getTitle().getEn()));
                }

            } else {
                // Other types show the title in the app language first and the other language as
                // the subtitle.
                if (LanguageHelper.isEN()) {
                    vh.getTitle().setText(content.getTitle().getEn());
                    vh.getSubtitle().setText(content.getTitle().getTh());
                } else {
                    vh.getTitle().setText(content.getTitle().getTh());
                    vh.getSubtitle().setText(content.getTitle().getEn());
                }
            }
        }
    }
}
