/*
 * Shows the settings grid: the view is inflated, the two fields are bound, and a five-column grid
 * is filled with the commands from SettingCommandHelper. The adapter reports taps back through
 * onSettingClicked. A "Language" command switches between English and Thai and then restarts
 * LauncherActivity in a new, cleared task. Any other command starts the activity named by its
 * package and class, adding its action when one is set.
 */
package tv.lorritro.launcher.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.beans.SettingCommand;
import com.caldatro.sdk.helper.LanguageHelper;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.activity.LauncherActivity;
import tv.lorritro.launcher.adapter.SettingAdapter;
import tv.lorritro.launcher.helper.SettingCommandHelper;

public class SettingAppFragment extends Fragment implements SettingAdapter.SettingAdapterInteractionListener {

    private static final String TAG = SettingAppFragment.class.getSimpleName();

    public static SettingAppFragment newInstance() {
        return new SettingAppFragment();
    }

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.browseAppRecyclerView)
    RecyclerView browseAppRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_app, container, false);
        // Binding must happen before the fields below are used, since they are null until then.
        ButterKnife.bind(this, view);

        titleTextView.setText(getString(R.string.setting));

        SettingAdapter settingAdapter = new SettingAdapter(SettingCommandHelper.getSettingCommandList(getActivity()), this);
        // Five columns vertically; for example, 12 commands fill rows of 5, 5 and 2.
        browseAppRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        browseAppRecyclerView.setHasFixedSize(true);
        browseAppRecyclerView.setAdapter(settingAdapter);

        return view;
    }

    @Override
    public void onSettingClicked(SettingCommand settingCommand) {
        // The constant is compared first, so a null action is false here and goes to the component
        // branch.
        if ("Language".equalsIgnoreCase(settingCommand.getAction())) {
            Intent intent = new Intent(getActivity(), LauncherActivity.class);
            // The language toggles: English becomes Thai, and any other current language becomes
            // English.
            if (LanguageHelper.isEN()) {
                LanguageHelper.changeLanguage(getActivity(), LanguageHelper.LanguageCode.TH);
                intent.putExtra("Language","TH");
            } else {
                LanguageHelper.changeLanguage(getActivity(), LanguageHelper.LanguageCode.EN);
                intent.putExtra("Language","EN");
            }
            // Clearing the task recreates the launcher from scratch under the new language.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().finish();
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            // A null or empty action is left unset, and the explicit component alone picks the
            // activity.
            if (!TextUtils.isEmpty(settingCommand.getAction())) {
                intent.setAction(settingCommand.getAction());
            }
            intent.setComponent(new ComponentName(settingCommand.getPackageName(), settingCommand.getClassName()));
            startActivity(intent);
        }
    }
}
