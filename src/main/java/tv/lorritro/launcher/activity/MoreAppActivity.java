/*
 * Full app list screen built on the shared activity_main layout. It sets up the same header clocks
 * and logo as the home screen, leaves the information line blank, and puts a BrowseAppFragment set
 * to show all apps into the bottom row only. No other container in the layout receives a fragment.
 */
package tv.lorritro.launcher.activity;

import android.app.Activity;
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
import com.caldatro.sdk.beans.AppList;
import com.caldatro.sdk.helper.images.ImageHelper;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.fragment.BrowseAppFragment;

public class MoreAppActivity extends Activity {

    /**
     * Static, so every instance shares it, and it is reset to null on each onCreate.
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
        CURRENT_APP_INSTALL = null;
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        setupView();
    }


    private void setupView() {
        SpannableString dateFormat = new SpannableString("EEEE, d MMMM");
        SpannableString timeFormat12 = new SpannableString("hh:mm a");
        SpannableString timeFormat24 = new SpannableString("kk:mm");

        RelativeSizeSpan timeDigitsSpan = new RelativeSizeSpan(1.5f);
        // Indexes 0 to 5 cover the "hh:mm" or "kk:mm" digits, so only those digits are drawn 1.5
        // times larger.
        timeFormat12.setSpan(timeDigitsSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        timeFormat24.setSpan(timeDigitsSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        currentDateTextClock.setTimeZone("Asia/Bangkok");
        currentTimeTextClock.setTimeZone("Asia/Bangkok");

        currentDateTextClock.setFormat12Hour(dateFormat);
        currentDateTextClock.setFormat24Hour(dateFormat);
        currentTimeTextClock.setFormat12Hour(timeFormat12);
        currentTimeTextClock.setFormat24Hour(timeFormat24);


        // Set explicitly to empty text, so this screen shows no information line even though the
        // layout provides the view.
        informationTextView.setText("");

        String logoUrl = AppDB.getInstance().getDBValue("logo_app_url", String.class);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageHelper.loadImage(this, logoUrl, R.drawable.main_app_bg, brandLogoImageView);
        }else{
            brandLogoImageView.setImageResource(R.drawable.app_logo);
        }

        BrowseAppFragment browseAppFragment = BrowseAppFragment.newInstance();
        // The flag is set on the new fragment before the transaction is built and committed.
        browseAppFragment.showAllApp = true;
        getFragmentManager().beginTransaction().replace(R.id.buttomRowContainer, browseAppFragment).commit();
    }

}
