/*
 * Home screen: inflates activity_main, binds the header views, shows the date and time in a fixed
 * time zone with a version line and a brand logo, and fills three row containers with two trending
 * fragments and an app browser. From onResume to onPause it is registered on the shared event bus,
 * so posted OpenPlayerEvents start playback from this activity. The static CURRENT_APP_INSTALL is
 * cleared in onCreate and checked in onResume. When the app it names is now installed at its
 * listed version, that version and an updated flag are saved in AppDB and the field is cleared.
 */
package tv.lorritro.launcher.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.beans.AppList;
import com.caldatro.sdk.event.EventBus;
import com.caldatro.sdk.helper.images.ImageHelper;
import com.squareup.otto.Subscribe;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.fragment.BrowseAppFragment;
import tv.lorritro.launcher.fragment.TrendingFragment;
import tv.lorritro.launcher.helper.OpenAppHelper;
import tv.lorritro.launcher.helper.PlayFlowHelper;

public class MainActivity extends Activity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so every instance of this activity shares it. onCreate resets it, and onResume
     * clears it only after saving a confirmed install.
     */
    public static AppList CURRENT_APP_INSTALL = null;

    @BindView(R.id.brandLogoImageView)
    ImageView brandLogoImageView;
    @BindView(R.id.currentDateTextClock)
    TextClock currentDateTextClock;
    @BindView(R.id.currentTimeTextClock)
    TextClock currentTimeTextClock;
    @BindView(R.id.informationTextView)
    TextView informationTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting here means an app left pending by an earlier instance is never saved by this
        // instance's onResume.
        CURRENT_APP_INSTALL = null;
        setContentView(R.layout.activity_main);
        // Must come after setContentView so the four ids exist in the view tree; otherwise the
        // required lookups fail.
        ButterKnife.bind(this);

        setupView();
    }


    private void setupView() {
        SpannableString dateFormat = new SpannableString("EEEE, d MMMM");
        SpannableString timeFormat12 = new SpannableString("hh:mm a");
        SpannableString timeFormat24 = new SpannableString("kk:mm");

        RelativeSizeSpan timeDigitsSpan = new RelativeSizeSpan(1.5f);
        // Indexes 0 to 5 cover the digits "hh:mm" or "kk:mm", so only the digits are drawn 1.5
        // times larger. The " a" marker in the 12-hour format keeps its normal size. One span
        // object serves both strings.
        timeFormat12.setSpan(timeDigitsSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        timeFormat24.setSpan(timeDigitsSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Both clocks use the same fixed zone whatever the device setting, so the date and the
        // time always agree with each other.
        currentDateTextClock.setTimeZone("Asia/Bangkok");
        currentTimeTextClock.setTimeZone("Asia/Bangkok");

        currentDateTextClock.setFormat12Hour(dateFormat);
        currentDateTextClock.setFormat24Hour(dateFormat);
        currentTimeTextClock.setFormat12Hour(timeFormat12);
        currentTimeTextClock.setFormat24Hour(timeFormat24);

        informationTextView.setText("Version 2.1.2 (2004)");

        // A null or empty stored URL falls back to the bundled app_logo. Otherwise the URL is
        // handed to ImageHelper together with the main_app_bg drawable.
        String logoUrl = AppDB.getInstance().getDBValue("logo_app_url", String.class);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageHelper.loadImage(this, logoUrl, R.drawable.main_app_bg, brandLogoImageView);
        }else{
            brandLogoImageView.setImageResource(R.drawable.app_logo);
        }

        TrendingFragment topTabFragment = TrendingFragment.newInstance();
        topTabFragment.setTrendingType(TrendingFragment.TrendingType.MOVIE);

        TrendingFragment middleTabFragment = TrendingFragment.newInstance();
        middleTabFragment.setTrendingType(TrendingFragment.TrendingType.TV);

        // All three rows are replaced in a single transaction, so they are committed together.
        getFragmentManager().beginTransaction()
                .replace(R.id.topRowContentContainer, topTabFragment)
                .replace(R.id.middleRowContentContainer, middleTabFragment)
                .replace(R.id.buttomRowContainer, BrowseAppFragment.newInstance())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // An IllegalArgumentException from register is logged rather than rethrown, so a
            // failed registration does not stop onResume. The anonymous class's enclosing method
            // supplies the name "onResume" for the log line.
            EventBus.getInstance().register(this);
        } catch (IllegalArgumentException e) {
            AppLog.d(TAG, new Object() {
            }.getClass().getEnclosingMethod().getName() + " : " + e);
        }

        // Back from the install prompt: once the listed version of that app is installed it counts
        // as the local one, so a forced update lets it open; a cancelled update keeps it locked.
        if (CURRENT_APP_INSTALL != null && OpenAppHelper.hasApp(this, CURRENT_APP_INSTALL)
                && TextUtils.equals(CURRENT_APP_INSTALL.getAppVersion(), installedVersion(CURRENT_APP_INSTALL.getPackageName()))) {
            // Keys are built from the package name, so a package p stores its version under
            // "p_version" and the flag under "p_v_updated".
            AppDB.getInstance().setDBValue(CURRENT_APP_INSTALL.getPackageName() + "_version", CURRENT_APP_INSTALL.getAppVersion());
            AppDB.getInstance().setDBValue(CURRENT_APP_INSTALL.getPackageName() + "_v_updated", true);
            CURRENT_APP_INSTALL = null;
        }
    }

    /**
     * Returns the installed versionName, or null when the package is not found. TextUtils.equals
     * then matches only when the listed version is also null.
     */
    private String installedVersion(String packageName) {
        try {
            return getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Mirrors onResume: an IllegalArgumentException from unregister is logged, not
            // rethrown, so onPause always completes.
            EventBus.getInstance().unregister(this);
        } catch (IllegalArgumentException e) {
            AppLog.d(TAG, new Object() {
            }.getClass().getEnclosingMethod().getName() + " : " + e);
        }
    }

    /**
     * The bus delivers OpenPlayerEvent posts here only while this activity is registered, which is
     * between onResume and onPause.
     */
    @Subscribe
    public void onEventBusResult(PlayFlowHelper.OpenPlayerEvent openPlayerEvent) {
        AppLog.d(TAG, "onEventBusResult.OpenPlayerEvent : " + openPlayerEvent.getPlayURLModel().getUrl());
        openPlayerEvent.start(this);
    }
}
