/*
 * Robolectric tests that drive launcher UI pieces directly: a web dialog, list adapters, leanback
 * presenters, the playback overlay fragment and a cached-content entity. A small Host activity
 * gives each piece a Leanback-themed window and records the play/pause reports from the overlay.
 * Models are parsed from JSON through the SDK's shared Gson instance, views are found by type with
 * a recursive search, and the main looper is run by hand because posted work only runs when the
 * tests idle it. Network-backed tests point the API client at a MockWebServer and wait with
 * waitFor, which also moves the looper clock on.
 */
package tv.lorritro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lorritro.launcher.LauncherTestSupport.apiServer;
import static tv.lorritro.launcher.LauncherTestSupport.itemAt;
import static tv.lorritro.launcher.LauncherTestSupport.waitFor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.gson.GsonHelper;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ContentPlayModel;
import com.caldatro.sdk.api.model.PackageModel;
import com.caldatro.sdk.api.model.PlayURLModel;
import com.caldatro.sdk.api.model.SearchSuggestModel;
import com.caldatro.sdk.api.model.ThemeModel;
import com.caldatro.sdk.beans.AppList;
import com.caldatro.sdk.beans.SettingCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.lorritro.launcher.adapter.MyLibraryCatalogAdapter;
import tv.lorritro.launcher.adapter.PackageItemAdapter;
import tv.lorritro.launcher.beans.cache.ContentCacheBean;
import tv.lorritro.launcher.player.PlaybackOverlayFragment;
import tv.lorritro.launcher.presenter.AppListPresenter;
import tv.lorritro.launcher.presenter.CardCatalogPresenter;
import tv.lorritro.launcher.presenter.CardPosterPresenter;
import tv.lorritro.launcher.presenter.SearchSuggestPresenter;
import tv.lorritro.launcher.presenter.SeeAllGridPresenter;
import tv.lorritro.launcher.presenter.SettingPresenter;
import tv.lorritro.launcher.ui.PtListRow;
import tv.lorritro.launcher.ui.dialog.WebViewDialog;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

/**
 * The parts the first commit holds without a caller, each used once the way a screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class NoCallerPartsTest {

    /**
     * Activity that hosts the fragments and views; it implements the overlay's listener interface,
     * and the overlay tests read playPause and played to see what the fragment reported.
     */
    public static class Host extends Activity implements PlaybackOverlayFragment.OnPlayPauseClickedListener {
        /**
         * The play flag of each report in arrival order, true for play and false for pause; tests
         * compare it with lists such as [true, false].
         */
        final List<Boolean> playPause = new ArrayList<>();
        /**
         * The content of the latest report, null until the first one.
         */
        ContentModel played;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the Leanback theme is in place before any leanback view
            // is inflated and reads its theme attributes.
            setTheme(androidx.leanback.R.style.Theme_Leanback);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentPlayPause(ContentModel contentModel, PlayURLModel playURLModel, ContentPlayModel contentPlayModel, Boolean play) {
            played = contentModel;
            playPause.add(play);
        }

        /**
         * The seek, audio and subtitle callbacks are not exercised here and do nothing.
         */
        @Override public void onSeekPrevious() { }
        @Override public void onSeekNext() { }
        @Override public void onAudioChange() { }
        @Override public void onSubtitleChange() { }
    }

    /**
     * A movie with id 11 and titles in two languages; the overlay tests launch with it, which is
     * why its related list is requested under content/11.
     */
    private static final String MOVIE = "{\"id\":11,\"content_type\":1,\"title\":{\"en\":\"Night Train\",\"th\":\"Rot fai\"}}";
    /**
     * One related item, id 12, served as the related answer for content 11.
     */
    private static final String RELATED = "{\"item_total\":1,\"result_list\":[{\"id\":12,\"content_type\":1,\"title\":{\"en\":\"Day Train\"}}]}";

    private Host host() {
        // setup() takes the activity through create, start, resume and visible, so the host is
        // fully shown.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void webViewDialogLoadsItsUrl() {
        Host host = host();
        WebViewDialog dialog = new WebViewDialog();
        Bundle args = new Bundle();
        args.putString("url", "https://config.example/terms.html");
        dialog.setArguments(args);
        // Shown through the platform fragment manager; the dialog gets its address from the "url"
        // argument.
        dialog.show(host.getFragmentManager(), "web");
        // The dialog's transaction and view creation only run once the looper is idled.
        idle();
        WebView webView = find(dialog.getDialog().getWindow().getDecorView(), WebView.class);
        // The shadow WebView records the last URL given to loadUrl; no page is fetched.
        assertEquals("https://config.example/terms.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void libraryRowsShowCatalogsWithSpacedPostersAndReportClicks() {
        Host host = host();
        CatalogModel catalog = GsonHelper.GSON.fromJson("{\"id\":5,\"title\":\"My movies\",\"contents\":["
                + MOVIE + ",{\"id\":12,\"content_type\":1,\"title\":{\"en\":\"Day Train\"}}]}", CatalogModel.class);
        List<Object> clicks = new ArrayList<>();
        MyLibraryCatalogAdapter adapter = new MyLibraryCatalogAdapter();
        adapter.setCatalogList(List.of(catalog));
        adapter.setListener(new MyLibraryCatalogAdapter.MyLibraryAdapterListener() {
            @Override
            public void onSeeMoreClicked(CatalogModel catalogItem) {
                clicks.add(catalogItem);
            }

            @Override
            public void onContentClicked(ContentModel contentModel) {
                clicks.add(contentModel);
            }
        });
        // The list lays the adapter out in the host, so row 0 is already bound when it returns.
        RecyclerView rows = list(host, adapter);
        View row = rows.getChildAt(0);
        assertEquals("My movies", ((TextView) row.findViewById(R.id.topicPanelTextTitle)).getText().toString());
        RecyclerView posters = row.findViewById(R.id.contentRecyclerView);
        assertEquals(2, posters.getChildCount());
        assertEquals("Day Train", ((TextView) posters.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());
        int gap = host.getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
        // The space between the first poster's right edge and the second's left edge must equal
        // margin_4dp in pixels.
        assertEquals(gap, posters.getChildAt(1).getLeft() - posters.getChildAt(0).getRight());

        // Clicking the second poster's card layout must report content 12, then the see-more
        // button must report the catalog object itself.
        posters.getChildAt(1).findViewById(R.id.contentCardLayout).performClick();
        row.findViewById(R.id.seeMoreButton).performClick();
        assertEquals(12, ((ContentModel) clicks.get(0)).getId());
        assertSame(catalog, clicks.get(1));

        // The row is rebound to another catalog: its posters follow.
        adapter.setCatalogList(List.of(GsonHelper.GSON.fromJson("{\"id\":6,\"title\":\"Series\",\"contents\":["
                + "{\"id\":13,\"content_type\":1,\"title\":{\"en\":\"Harbour\"}}]}", CatalogModel.class)));
        // notifyDataSetChanged alone does not run a layout pass; itemAt measures and lays out
        // again so the rebound row is read.
        adapter.notifyDataSetChanged();
        posters = itemAt(rows, 0).findViewById(R.id.contentRecyclerView);
        assertEquals(1, posters.getChildCount());
        assertEquals("Harbour", ((TextView) posters.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void packageRowShowsTitleDescriptionAndEndDate() {
        Host host = host();
        PackageModel pack = GsonHelper.GSON.fromJson("{\"package_title\":\"Gold\",\"package_description\":\"All movies\","
                + "\"end\":\"2026-12-31T00:00:00+0000\"}", PackageModel.class);
        PackageItemAdapter adapter = new PackageItemAdapter();
        RecyclerView rows = list(host, adapter);
        // The list is set after the adapter is attached, so the row only appears after a later
        // layout; waitFor idles until one child exists.
        adapter.setPackageList(List.of(pack));
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Gold", ((TextView) row.findViewById(R.id.packageNameTextView)).getText().toString());
        assertEquals("All movies", ((TextView) row.findViewById(R.id.packageDescriptionTextView)).getText().toString());
        // The end timestamp is shown as day/month/year after a fixed label.
        assertEquals("Valid until 31/12/2026", ((TextView) row.findViewById(R.id.packageExpTextView)).getText().toString());
    }

    @Test
    public void themedRowOfPosterCardsShowsInARowsScreen() {
        Host host = host();
        ThemeModel theme = GsonHelper.GSON.fromJson("{\"bg_color\":\"#FF8800\"}", ThemeModel.class);
        // The presenter gets the theme directly, and the row carries it too through setThemeModel.
        ArrayObjectAdapter cards = new ArrayObjectAdapter(new CardPosterPresenter(theme));
        cards.add(content(MOVIE));
        PtListRow row = new PtListRow(new HeaderItem(0, "Movies"), cards);
        row.setThemeModel(theme);
        ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
        rows.add(row);
        RowsFragment fragment = new RowsFragment();
        fragment.setAdapter(rows);
        // Added to the activity's content frame; the rows and their cards are built on later
        // looper turns, so the test waits for a card to exist.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        waitFor(() -> find(host.getWindow().getDecorView(), ImagePosterView.class) != null);

        ImagePosterView card = find(host.getWindow().getDecorView(), ImagePosterView.class);
        assertEquals("Night Train", card.getTitleText().toString());
        assertEquals(View.GONE, card.getImageIcon().getVisibility());
        // In the focused state the card's background tint must be the theme's colour.
        assertEquals(Color.parseColor("#FF8800"), card.getBackgroundTintList()
                .getColorForState(new int[]{android.R.attr.state_focused}, 0));
    }

    @Test
    public void presentersBindTheirModels() {
        Host host = host();
        // A detached parent is enough for presenters to inflate against; nothing is attached to
        // the window.
        ViewGroup parent = new FrameLayout(host);

        // A content_type 4 item with an episode number gets an "EP.n " prefix, e.g. episode 3
        // titled Tide reads EP.3 Tide.
        ContentModel episode = content("{\"id\":41,\"content_type\":4,\"episode_number\":3,\"title\":{\"en\":\"Tide\"}}");
        assertEquals("EP.3 Tide", bind(new CardPosterPresenter(), parent, episode).getTitleText().toString());
        // Id 0 with the tag seeAll gives the see-all card, with a fixed label and the placeholder
        // drawable.
        ContentModel seeAll = content("{\"id\":0,\"tag\":\"seeAll\"}");
        ImagePosterView seeAllCard = bind(new CardPosterPresenter(), parent, seeAll);
        assertEquals("See all", seeAllCard.getTitleText().toString());
        // getCreatedFromResId tells which resource the shown drawable was loaded from.
        assertEquals(R.drawable.placeholder_seeall, shadowOf(seeAllCard.getMainImageView().getDrawable()).getCreatedFromResId());

        CatalogModel withIcon = GsonHelper.GSON.fromJson("{\"id\":5,\"title\":\"Kids\",\"icon\":\"https://config.example/i.png\"}", CatalogModel.class);
        ImagePosterView catalogCard = bind(new CardCatalogPresenter(), parent, withIcon);
        assertEquals("Kids", catalogCard.getTitleText().toString());
        assertEquals(View.VISIBLE, catalogCard.getImageIcon().getVisibility());
        // The same model, rebound with no icon, must hide the icon view.
        withIcon.setIcon(null);
        assertEquals(View.GONE, bind(new CardCatalogPresenter(), parent, withIcon).getImageIcon().getVisibility());

        AppList app = new AppList();
        app.setAppName("Weather");
        ImagePosterView appCard = bind(new AppListPresenter(), parent, app);
        assertEquals("Weather", appCard.getTitleText().toString());
        assertEquals(BaseCardView.CARD_TYPE_INFO_UNDER, appCard.getCardType());

        SettingCommand setting = new SettingCommand();
        setting.setName("Network");
        setting.setIconResource(R.drawable.ic_tv);
        ImagePosterView settingCard = bind(new SettingPresenter(), parent, setting);
        assertEquals("Network", settingCard.getTitleText().toString());
        assertEquals(R.drawable.ic_tv, shadowOf(settingCard.getMainImageView().getDrawable()).getCreatedFromResId());

        List<Object> suggestions = new ArrayList<>();
        SearchSuggestPresenter suggestPresenter = new SearchSuggestPresenter();
        // The listener collects the clicked view's tag; the assert below expects it to be the
        // bound suggestion itself.
        suggestPresenter.setOnClick(v -> suggestions.add(v.getTag()));
        SearchSuggestModel.SuggestResult suggest = GsonHelper.GSON.fromJson("{\"text\":\"rain\"}", SearchSuggestModel.SuggestResult.class);
        Presenter.ViewHolder suggestHolder = suggestPresenter.onCreateViewHolder(parent);
        suggestPresenter.onBindViewHolder(suggestHolder, suggest);
        assertEquals("rain", ((TextView) suggestHolder.view).getText().toString());
        suggestHolder.view.performClick();
        assertSame(suggest, suggestions.get(0));

        SeeAllGridPresenter gridPresenter = new SeeAllGridPresenter();
        gridPresenter.setNumberOfColumns(4);
        VerticalGridPresenter.ViewHolder grid = gridPresenter.onCreateViewHolder(parent);
        // With four columns the grid view must carry exactly one item decoration.
        assertEquals(1, grid.getGridView().getItemDecorationCount());
    }

    @Test
    public void playbackOverlayStartsPlaybackAndListsRelatedContent() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued response serves the related-content request made when the overlay starts.
        server.enqueue(new MockResponse().setBody("{\"item_total\":1,\"result_list\":[{\"id\":12,\"content_type\":1,\"title\":{\"en\":\"Day Train\"}}]}"));
        server.start();
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create().setApiKey("Basic a2V5")
                .setApiUrl(server.url("/").toString()).setUserAgent("test"));
        // The overlay takes its content and play URL from the host's launch intent under these
        // extra keys.
        android.content.Intent intent = new android.content.Intent()
                .putExtra("CONTENT_MODEL", (android.os.Parcelable) content(MOVIE))
                .putExtra("PLAY_URL_MODEL", new PlayURLModel());
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class, intent).setup();
        Host host = screen.get();
        PlaybackOverlayFragment fragment = new PlaybackOverlayFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit so the fragment is created and sends its related request.
        idle();

        // Related content of movie 11 is asked for as page 1 with 10 items per page.
        assertEquals("/2.0/content/11/related?page_index=1&page_size=10", server.takeRequest().getPath());
        ArrayObjectAdapter rows = (ArrayObjectAdapter) fragment.getAdapter();
        // Two rows are expected once the related answer arrives; waitFor lets both the network
        // thread and the looper progress.
        waitFor(() -> rows.size() == 2);
        assertTrue(host.playPause.isEmpty());
        // Playback starts by itself three seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(true), host.playPause);
        assertEquals(11, host.played.getId());
        // togglePlayback(false) reports a pause to the host straight away.
        fragment.togglePlayback(false);
        assertEquals(List.of(true, false), host.playPause);
        screen.pause().stop().destroy();
        server.shutdown();
    }

    /** Closed within three seconds: playback never starts, and the related answer coming later is dropped. */
    @Test
    public void playbackOverlayClosedEarlyStartsNothing() throws Exception {
        MockWebServer server = new MockWebServer();
        // The answer is held back one second so it arrives after the screen is destroyed.
        server.enqueue(new MockResponse().setBody(RELATED).setBodyDelay(1, TimeUnit.SECONDS));
        server.start();
        PrimeTimeServices.init(PrimeTimeServices.PrimeTimeAPIConfig.create().setApiKey("Basic a2V5")
                .setApiUrl(server.url("/").toString()).setUserAgent("test"));
        // A null play model puts a null CONTENT_PLAY_MODEL extra into the intent.
        ActivityController<Host> screen = overlayScreen(null);
        screen.pause().stop().destroy();
        // The real-time sleep lets the delayed body reach the client; the looper is then run past
        // the three-second mark.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().playPause.isEmpty());
        server.shutdown();
    }

    /** A related card played instead reports CLOSE for the playing content at its position. */
    @Test
    public void aRelatedCardClosesThePlayingContentAtItsPosition() throws Exception {
        // Three mapped calls: the related list of 11, a play request for 12 giving token t2, and
        // the stream URL for t2; any other call, the close event included, gets a 404 but is still
        // recorded.
        Map<String, String> bodies = new HashMap<>();
        bodies.put("GET /2.0/content/11/related", RELATED);
        bodies.put("POST /2.0/content/12/play", "{\"play_token\":\"t2\"}");
        bodies.put("POST /2.0/play/t2", "{\"url\":\"https://cdn.example/v.m3u8\"}");
        MockWebServer server = apiServer(bodies);
        ContentPlayModel playing = new ContentPlayModel();
        // The running play holds token t1, under which the close event for content 11 is sent.
        playing.setPlayToken("t1");
        ActivityController<Host> screen = overlayScreen(playing);
        Host host = screen.get();
        PlaybackOverlayFragment fragment = (PlaybackOverlayFragment) host.getFragmentManager().findFragmentById(android.R.id.content);
        // Waits for the automatic start of movie 11 and for the related card to be drawn.
        waitFor(() -> host.played != null && find(host.getWindow().getDecorView(), ImagePosterView.class) != null);

        // A position of 125000 ms, which the close event reports in seconds as 125.
        fragment.setCurrentPosition(125_000);
        find(host.getWindow().getDecorView(), ImagePosterView.class).performClick();
        // played switches to 12 once the related card's play requests have been answered.
        waitFor(() -> host.played.getId() == 12);
        RecordedRequest close;
        // Recorded requests come back in arrival order; the others are skipped until the t1 event
        // call.
        do {
            close = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!close.getPath().startsWith("/2.0/play/t1/event"));
        // The cmd and t query parameters must read back as close and 125.
        assertEquals("close 125", close.getRequestUrl().queryParameter("cmd") + " " + close.getRequestUrl().queryParameter("t"));
        screen.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void contentCacheRowTakesTheContentsTitlesAndType() {
        // Writes through the default Realm inside a transaction, as Realm requires for managed
        // writes.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ContentCacheBean row = new ContentCacheBean();
        // setData fills the row from the content; the asserts below check that the id, both titles
        // and the content type are taken from it.
        row.setData(content("{\"id\":30,\"content_type\":3,\"title\":{\"en\":\"Harbour\",\"th\":\"Tha rua\"}}"));
        // copyToRealmOrUpdate works by primary key, and the query on id 30 finds the stored row.
        realm.copyToRealmOrUpdate(row);
        realm.commitTransaction();

        ContentCacheBean stored = realm.where(ContentCacheBean.class).equalTo("id", 30).findFirst();
        assertEquals("Harbour", stored.getTitle());
        assertEquals("Tha rua", stored.getTitleAlt());
        assertEquals(3, stored.getContentType());
        // Each getDefaultInstance is counted, so the instance is closed when done.
        realm.close();
    }

    /**
     * Launches Host with the movie, an empty play URL model and the given play model, adds a fresh
     * overlay fragment to the content frame, and idles once so it is created.
     */
    private static ActivityController<Host> overlayScreen(ContentPlayModel playing) {
        android.content.Intent intent = new android.content.Intent()
                .putExtra("CONTENT_MODEL", (android.os.Parcelable) content(MOVIE))
                .putExtra("PLAY_URL_MODEL", new PlayURLModel())
                .putExtra("CONTENT_PLAY_MODEL", playing);
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class, intent).setup();
        screen.get().getFragmentManager().beginTransaction().add(android.R.id.content, new PlaybackOverlayFragment()).commit();
        idle();
        return screen;
    }

    /**
     * Creates and binds one holder and casts its view to ImagePosterView, so it only suits
     * presenters whose views are of that type.
     */
    private static ImagePosterView bind(Presenter presenter, ViewGroup parent, Object item) {
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(parent);
        presenter.onBindViewHolder(holder, item);
        return (ImagePosterView) holder.view;
    }

    /**
     * A vertical list set as the host's whole content; the idle lets the first layout run, so
     * children exist when it returns.
     */
    private static RecyclerView list(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        return list;
    }

    private static ContentModel content(String json) {
        return GsonHelper.GSON.fromJson(json, ContentModel.class);
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs every task due now on the main looper without moving its clock, unlike waitFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
