/*
 * Shows the details screen for the content passed in the launching intent's "Movie" extra, closing
 * the activity when that extra is absent. A single rows adapter, whose presenter selector maps
 * DetailsOverviewRow and ListRow to their presenters, first gets an overview row with poster and
 * actions. Series and episodes then get an episodes row, loaded after a one-second delay and
 * swapped when another season action is clicked. Movies instead get a related-items row from a
 * paged request. Action clicks start playback when logged in, card clicks open another details
 * activity, and open-player events from the event bus are handled only while resumed.
 */
package tv.lorritro.launcher.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.core.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.PagingModel;
import com.caldatro.sdk.api.model.SeasonsModel;
import com.caldatro.sdk.api.model.ThemeModel;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.event.EventBus;
import com.caldatro.sdk.helper.LoginHelper;
import com.squareup.otto.Subscribe;

import java.io.Serializable;

import retrofit2.Call;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.DetailsActivity;
import tv.lorritro.launcher.helper.BackgroundHelper;
import tv.lorritro.launcher.helper.PlayFlowHelper;
import tv.lorritro.launcher.helper.Utils;
import tv.lorritro.launcher.presenter.CardPosterPresenter;
import tv.lorritro.launcher.presenter.DetailsDescriptionPresenter;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

/**
 * Requests and delayed tasks started here are cancelled in onDestroy, and rows are appended to
 * mAdapter only from main-thread callbacks.
 */
public class ContentDetailsFragment extends DetailsFragment {

    private static final String TAG = "ContentDetailsFragment";

    /**
     * Only ACTION_SEASONS is compared in the click listener; any other action id is treated as
     * play.
     */
    private static final int ACTION_WATCH_TRAILER = 1;
    private static final int ACTION_RENT = 2;
    private static final int ACTION_BUY = 3;
    private static final int ACTION_SEASONS = 4;
    /**
     * Poster size in dp, converted to pixels before Glide is asked for the image.
     */
    private static final int DETAIL_THUMB_WIDTH = 186;
    private static final int DETAIL_THUMB_HEIGHT = 267;

    private ThemeModel themeModel;

    private ContentModel mSelectedMovie;
    /**
     * The season whose episodes are shown or being fetched; it is set from the intent's "Seasons"
     * extra and replaced by each loadEpisodes call.
     */
    SeasonsModel mSelectedSeasonsModel;
    boolean isLoadingEpisodes;
    /**
     * The current episodes row, kept so it can be removed from mAdapter when another season is
     * chosen.
     */
    ListRow episodesRow;
    Call<ContentModel> callEpisodes;
    Call<PagingModel<ContentModel>> callRelated;

    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;
    private BackgroundHelper backgroundHelper;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate ContentDetailsFragment");
        super.onCreate(savedInstanceState);
        // When there is no content the fragment skips all setup, so handler, mAdapter and the
        // calls stay null; onDestroy null-checks them for that reason.
        mSelectedMovie = (ContentModel) getActivity().getIntent().getSerializableExtra("Movie");
        mSelectedSeasonsModel = (SeasonsModel) getActivity().getIntent().getSerializableExtra("Seasons");
        if (mSelectedMovie == null) {
            getActivity().finish();
        } else {
            // The handler must exist before setupDetailsOverviewRow, which posts the delayed
            // episode load on it.
            handler = new Handler();
            // The adapter is created first because setupDetailsOverviewRow adds the overview row
            // to it.
            setupAdapter();
            setupDetailsOverviewRow();
            setupDetailsOverviewRowPresenter();
            // themeModel is read after the overview row is built, but the delayed episode load and
            // the related request only use it in later callbacks.
            themeModel = getActivity().getIntent().getParcelableExtra("themeModel");
            backgroundHelper = new BackgroundHelper(getActivity());
            setupMovieListRowPresenter();
            setupMovieListRow();
            setOnItemViewClickedListener(new ItemViewClickedListener());
            setOnItemViewSelectedListener(new ItemViewSelectedListener());
        }
    }

    private void setupAdapter() {
        mPresenterSelector = new ClassPresenterSelector();
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);
        setAdapter(mAdapter);
    }

    private void setupDetailsOverviewRow() {
        final DetailsOverviewRow row = new DetailsOverviewRow(mSelectedMovie);
        // The placeholder is shown until Glide delivers the poster.
        Drawable placeHolder = getResources().getDrawable(R.drawable.placeholder_poster);
        row.setImageDrawable(placeHolder);
        int width = Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_WIDTH);
        int height = Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_HEIGHT);
        Glide.with(getActivity())
                .load(mSelectedMovie.getContentImagePoster())
                .into(new SimpleTarget<GlideDrawable>(width, height) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Log.d(TAG, "details overview card image url ready: " + resource);
                        row.setImageDrawable(resource);
                        // The whole range is notified so the overview row rebinds with the loaded
                        // drawable.
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });

        ArrayObjectAdapter actionAdapter = (ArrayObjectAdapter) row.getActionsAdapter();
        if (actionAdapter == null) {
            actionAdapter = new ArrayObjectAdapter();
        }
        AppLog.d(TAG, "mSelectedMovie = " + mSelectedMovie.getContentType() + " ep : " + (mSelectedMovie.getContentType() == EContentType.Episode));
        if (mSelectedMovie.getContentType() == EContentType.Series) {
            // One action per season
            for (SeasonsModel seasonsModel : mSelectedMovie.getSeasons()) {
                // Each season action gets the formatted season number as its first label and the
                // season year as its second, and it keeps its SeasonsModel for the click listener.
                PtAction seasonAction = new PtAction(ACTION_SEASONS, getString(R.string.seasons_no, seasonsModel.getNumber()), seasonsModel.getYear());
                seasonAction.setSeasonsModel(seasonsModel);
                actionAdapter.add(seasonAction);
            }

        } else if (mSelectedMovie.getContentType() == EContentType.Episode) {

            // Episodes and every other content type get a single play action that holds the
            // selected content.
            PtAction playAction = new PtAction(1, getResources().getString(R.string.play));
            playAction.setContentModel(mSelectedMovie);
            actionAdapter.add(playAction);
        } else {
            PtAction playAction = new PtAction(1, getResources().getString(R.string.play));
            playAction.setContentModel(mSelectedMovie);
            actionAdapter.add(playAction);
        }
        row.setActionsAdapter(actionAdapter);

        // The isEmpty check keeps get(0) valid. If the intent supplied a season, that season is
        // loaded instead of the first, and it still loads because episodesRow is null, so the
        // early return in loadEpisodes does not apply.
        if (mSelectedMovie.getContentType() == EContentType.Series && !mSelectedMovie.getSeasons().isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadEpisodes(mSelectedSeasonsModel != null ? mSelectedSeasonsModel : mSelectedMovie.getSeasons().get(0));
                }
            }, 1000);
        } else if (mSelectedMovie.getContentType() == EContentType.Episode && mSelectedMovie.getOwnSeasonRef() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The season is built from the episode's season reference with only id and
                    // number set, so the episodes header falls back to the label without a year.
                    SeasonsModel seasonsModel = new SeasonsModel();
                    seasonsModel.setId(mSelectedMovie.getOwnSeasonRef().getId());
                    seasonsModel.setNumber(mSelectedMovie.getSeasonsNumber());
                    loadEpisodes(seasonsModel);
                }
            }, 1000);
        }
        // The overview row is added synchronously, ahead of any row added by the delayed or
        // network callbacks, so it stays first.
        mAdapter.add(row);


    }

    private void setupDetailsOverviewRowPresenter() {
        // Set detail background.
        DetailsOverviewRowPresenter detailsPresenter =
                new DetailsOverviewRowPresenter(new DetailsDescriptionPresenter());
        detailsPresenter.setBackgroundColor(getResources().getColor(R.color.detail_background));
        detailsPresenter.setStyleLarge(true);

        // Hook up transition element.
        detailsPresenter.setSharedElementEnterTransition(getActivity(), "hero");

        // Clicking a season action reloads the episodes row for that season. Any other action
        // plays the selected content, but only when logged in; otherwise the click does nothing.
        detailsPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                // The cast holds because setupDetailsOverviewRow adds only PtAction instances.
                PtAction ptAction = (PtAction) action;
                if (ptAction.getId() == ACTION_SEASONS) {
                    loadEpisodes(ptAction.getSeasonsModel());
                } else {
                    if (LoginHelper.isLoggedIn()) {

                        PlayFlowHelper.getHelper(getFragmentManager()).playContent(mSelectedMovie);
                    }
                }
            }
        });
        // The presenter selector picks this presenter for any DetailsOverviewRow item in mAdapter.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
    }

    private void loadEpisodes(final SeasonsModel seasonsModel) {
        // Season already shown
        if (mSelectedSeasonsModel != null && mSelectedSeasonsModel.getId() == seasonsModel.getId() && episodesRow != null) {
            return;
        }

        // The old season's row is removed right away, so nothing shows while the new season loads.
        if (episodesRow != null) {
            mAdapter.remove(episodesRow);
            episodesRow = null;
        }
        // The season is recorded before the response arrives, which is why the guard above also
        // needs episodesRow.
        mSelectedSeasonsModel = seasonsModel;
        // A pending request for an earlier season is cancelled so its response cannot add a row
        // after a later choice.
        if (callEpisodes != null && !callEpisodes.isCanceled()) {
            callEpisodes.cancel();
        }
        callEpisodes = PrimeTimeServices.getApi().getContent(seasonsModel.getId());
        callEpisodes.enqueue(new APICallback<ContentModel>() {
            @Override
            public void onSuccess(ContentModel result) {
                isLoadingEpisodes = false;
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPosterPresenter(themeModel));
                listRowAdapter.addAll(0, result.getEpisodes());
                String headerLabel;
                // The year is optional; for example, a season built from an episode's season
                // reference has none and gets the number-only label.
                if (TextUtils.isEmpty(seasonsModel.getYear())) {
                    headerLabel = getString(R.string.seasons_no, seasonsModel.getNumber());
                } else {
                    headerLabel = getString(R.string.seasons_no_year, seasonsModel.getNumber(), seasonsModel.getYear());
                }
                HeaderItem header = new HeaderItem(0, headerLabel);
                episodesRow = new ListRow(header, listRowAdapter);
                // The episodes row is appended below the overview row.
                mAdapter.add(episodesRow);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy keeps the callbacks, and the delayed episode load, from touching the
        // adapter and resources after the fragment is gone.
        if (callEpisodes != null && !callEpisodes.isCanceled()) {
            callEpisodes.cancel();
        }
        if (callRelated != null) {
            callRelated.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupMovieListRow() {
        if (mSelectedMovie.getContentType() == EContentType.Movie) {
            // Only movies request related items, asking for page 1 with 20 items; the row is added
            // only when the total is above zero.
            callRelated = PrimeTimeServices.getApi().getContentRelated(mSelectedMovie.getId(), 1, 20);
            callRelated.enqueue(new APICallback<PagingModel<ContentModel>>() {
                @Override
                public void onSuccess(PagingModel<ContentModel> result) {
                    if (result.getItemTotal() > 0) {
                        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPosterPresenter(themeModel));
                        listRowAdapter.addAll(0, result.getResultList());
                        HeaderItem header = new HeaderItem(0, getString(R.string.related_movies));
                        mAdapter.add(new ListRow(header, listRowAdapter));
                    }
                }

            });
        }
    }

    private void setupMovieListRowPresenter() {
        // Both the episodes row and the related row are ListRow instances rendered by this
        // presenter.
        mPresenterSelector.addClassPresenter(ListRow.class,
                new ListRowPresenter());
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only ContentModel cards open details; clicks on other item types are ignored.
            if (item instanceof ContentModel) {
                ContentModel movie = (ContentModel) item;
                Log.d(TAG, "Item: " + item.toString());
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // The content goes in as a Serializable extra under "Movie", the key onCreate
                // reads with getSerializableExtra.
                intent.putExtra("Movie", (Serializable) movie);
                intent.putExtra(getString(R.string.should_start), true);
                if (themeModel != null) {
                    intent.putExtra("themeModel", themeModel);
                }

                // The shared element uses the card's main image under the name "hero", matching
                // the name given to the overview presenter, and the cast expects the card view to
                // be an ImagePosterView.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        ((ImagePosterView) itemViewHolder.view).getMainImageView(),
                        "hero").toBundle();
                getActivity().startActivity(intent, bundle);
            }
        }
    }


    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (backgroundHelper != null && item != null) {
                // ContentModel and CatalogModel items set the background themselves; any other
                // non-null item falls back to the selected content.
                backgroundHelper.setBackground((item instanceof ContentModel || item instanceof CatalogModel) ? item : mSelectedMovie);
            }
        }
    }


    /**
     * An Action that carries the season to load or the content to play for the action click
     * listener.
     */
    private class PtAction extends Action {

        private ContentModel contentModel;
        private SeasonsModel seasonsModel;

        public PtAction(long id, CharSequence label) {
            super(id, label);
        }

        public PtAction(long id, CharSequence label1, CharSequence label2) {
            super(id, label1, label2);
        }

        public PtAction(long id, CharSequence label1, CharSequence label2, Drawable icon) {
            super(id, label1, label2, icon);
        }

        public ContentModel getContentModel() {
            return contentModel;
        }

        public void setContentModel(ContentModel contentModel) {
            this.contentModel = contentModel;
        }

        public SeasonsModel getSeasonsModel() {
            return seasonsModel;
        }

        public void setSeasonsModel(SeasonsModel seasonsModel) {
            this.seasonsModel = seasonsModel;
        }
    }


    //region OpenPlayerEvent
    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause delivers bus events only while the
        // fragment is resumed.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventBusResult(PlayFlowHelper.OpenPlayerEvent openPlayerEvent) {
        // The player is started from this fragment's activity when the play flow posts the event.
        openPlayerEvent.start(getActivity());
    }
    //endregion

}
