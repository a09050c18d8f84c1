/*
 * Shows a list of AppList entries as focusable tiles and reports the entry under a clicked tile to
 * a listener. Binding picks a fallback drawable by the entry's app name and loads its icon URL
 * into the banner. It then shows or hides the name strip by a show_app_name flag that is read
 * again on every bind. Each holder wires its own click and focus handlers when it is created.
 * Focus raises the tile, scales it up and draws a selection border, and losing focus undoes all
 * three.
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
import com.caldatro.sdk.beans.AppList;
import com.caldatro.sdk.helper.images.ImageHelper;

import java.util.List;

import tv.lorritro.launcher.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    /**
     * Held by reference, not copied. Click handling reads it by adapter position, so it must still
     * match what was bound.
     */
    private List<AppList> mAppList;

    private AppListAdapterInteractionListener mListener;

    public AppListAdapter(List<AppList> appList, AppListAdapterInteractionListener listener) {
        this.mAppList = appList;
        this.mListener = listener;
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        AppList app = mAppList.get(position);

        // The app name only chooses the drawable handed to ImageHelper.loadImage along with the
        // icon URL. local_setting gives setting_icon, more_app gives more_icon, and any other name
        // gives placeholder_logo.
        switch (app.getAppName()) {
            case "local_setting":
                ImageHelper.loadImage(holder.itemView.getContext(), app.getAppIconUrl(), R.drawable.setting_icon, holder.appBannerImageView);
                break;
            case "more_app":
                ImageHelper.loadImage(holder.itemView.getContext(), app.getAppIconUrl(), R.drawable.more_icon, holder.appBannerImageView);
                break;
            default:
                ImageHelper.loadImage(holder.itemView.getContext(), app.getAppIconUrl(), R.drawable.placeholder_logo, holder.appBannerImageView);
                break;
        }

        // Read from AppDB on each bind with false passed as the fallback, so a changed setting
        // reaches tiles as they are rebound.
        boolean isShowBrowseAppName = AppDB.getInstance().getDBValue("show_app_name", false, Boolean.class);

        if (isShowBrowseAppName) {
            holder.appNameTextView.setText(app.getDisplayName());
            holder.appNameBackground.setVisibility(View.VISIBLE);
        } else {
            // Only the background is hidden; the name text is left as last set.
            holder.appNameBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before its data does.
        return mAppList == null ? 0 : mAppList.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.appBannerImageView) ImageView appBannerImageView;
        @BindView(R.id.appBorder) FrameLayout appBorder;
        @BindView(R.id.appNameTextView) TextView appNameTextView;
        @BindView(R.id.appNameBackground) ImageView appNameBackground;

        AppListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Baseline elevation. Focus lifts it to 1.5 so the scaled-up tile draws above its
            // neighbours, and losing focus restores 1.0.
            itemView.setZ(1.0f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder no longer maps to an entry, so such clicks are
                    // dropped. All clicks are also dropped when no listener was given.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onAppListClicked(mAppList.get(getAdapterPosition()));
                    }
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Animation animation;

                    if (hasFocus) {
                        v.setZ(1.5f);
                        animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
                        v.startAnimation(animation);
                        // Fill-after keeps the tile at its final scale once the animation ends
                        // instead of snapping back.
                        animation.setFillAfter(true);
                        appBorder.setBackgroundResource(R.drawable.border_selected_app);
                    } else {
                        v.setZ(1.0f);
                        animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
                        v.startAnimation(animation);
                        animation.setFillAfter(true);
                        // Resource 0 removes the selection border background.
                        appBorder.setBackgroundResource(0);
                    }
                }
            });
        }
    }

    public interface AppListAdapterInteractionListener {
        void onAppListClicked(AppList appList);
    }
}
