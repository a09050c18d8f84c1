/*
 * Settings screen built on the shared activity_main layout, with the same header clocks and logo
 * as the home screen. The information line shows the device's eth0 MAC address. A
 * SettingAppFragment fills the bottom row, and no other container receives a fragment.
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
import com.caldatro.sdk.app.AppDevice;
import com.caldatro.sdk.helper.images.ImageHelper;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.fragment.SettingAppFragment;

public class SettingActivity extends Activity {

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
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView so the four ids can be found.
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


        // The address is read once while the view is set up, so the text does not update while the
        // activity stays open.
        informationTextView.setText("Mac address : " + AppDevice.getMACAddress("eth0"));

        String logoUrl = AppDB.getInstance().getDBValue("logo_app_url", String.class);
        // A null or empty stored URL falls back to the bundled app_logo. Otherwise ImageHelper
        // loads the URL with main_app_bg passed alongside it.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageHelper.loadImage(this, logoUrl, R.drawable.main_app_bg, brandLogoImageView);
        }else{
            brandLogoImageView.setImageResource(R.drawable.app_logo);
        }

        getFragmentManager().beginTransaction().replace(R.id.buttomRowContainer, SettingAppFragment.newInstance()).commit();
    }


}
