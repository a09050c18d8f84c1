/*
 * Shows setting commands as focusable tiles with an icon and, when a stored flag is on, a name
 * label; clicks go to a listener. The list and listener come in once through the constructor and
 * are read both by binding and by the click handler, which picks the command at the holder's
 * current adapter position. Focus changes raise the tile above its neighbours, play a scale
 * animation and swap the border background.
 */
package tv.lorritro.launcher.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.beans.SettingCommand;

import java.util.List;

import tv.lorritro.launcher.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    /**
     * Used as given and never replaced; no method here notifies the list of changes to it.
     */
    private List<SettingCommand> mSettingList;
    private SettingAdapterInteractionListener mListener;

    public SettingAdapter(List<SettingCommand> settings, SettingAdapterInteractionListener interactionListener) {
        mSettingList = settings;
        mListener = interactionListener;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        SettingCommand settingCommand = mSettingList.get(position);
        holder.appBannerImageView.setImageResource(settingCommand.getIconResource());
        // Read from AppDB on every bind with a default of false, so a changed value only shows on
        // rows bound after the change.
        boolean isShowSettingName = AppDB.getInstance().getDBValue("show_setting_name", false, Boolean.class);
        // The name background is shown again when the flag is on, so a recycled holder follows
        // the flag.
        if (isShowSettingName) {
            holder.appNameTextView.setText(settingCommand.getName());
            holder.appNameBackground.setVisibility(View.VISIBLE);
        } else {
            holder.appNameBackground.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list from the constructor gives zero rows, so onBindViewHolder never indexes it.
        return mSettingList == null ? 0 : mSettingList.size();
    }

    protected class SettingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.appBorder)
        FrameLayout appBorder;
        @BindView(R.id.appBannerImageView)
        ImageView appBannerImageView;
        @BindView(R.id.appNameTextView)
        TextView appNameTextView;
        @BindView(R.id.appNameBackground)
        ImageView appNameBackground;

        public SettingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Base elevation 1 lets a focused tile at 1.5 draw above its neighbours.
            itemView.setZ(1f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // before a pending update is laid out, so the check keeps the list from being
                    // read at that index; with a null listener clicks do nothing.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onSettingClicked(mSettingList.get(getAdapterPosition()));
                    }
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setZ(1.5f);
                        Animation scaleUp = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_up);
                        view.startAnimation(scaleUp);
                        // setFillAfter keeps the scaled size once the animation ends, so the tile
                        // stays enlarged while focused.
                        scaleUp.setFillAfter(true);
                        appBorder.setBackgroundResource(R.drawable.border_selected_app);
                    } else {
                        view.setZ(1.f);
                        Animation scaleDown = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down);
                        view.startAnimation(scaleDown);
                        scaleDown.setFillAfter(true);
                        // Resource id 0 removes the background, taking away the selected border
                        // set on focus.
                        appBorder.setBackgroundResource(0);
                    }
                }
            });
        }
    }

    /**
     * Called once per click with the command at the tile's position at click time.
     */
    public interface SettingAdapterInteractionListener {
        void onSettingClicked(SettingCommand setting);
    }
}
