/*
 * Lists installed applications from ApplicationInfo entries and reports the entry of a clicked
 * tile to a listener. Each tile shows the icon and label resolved through the given
 * PackageManager. Binding resets the tile's elevation and moves focus to the tile at position 0
 * whenever that position is bound. Focus changes scale the tile with an animation held after it
 * ends, and switch the name colour between colorPrimary and font_gray_dark.
 */
package tv.lorritro.launcher.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.app.PrimeTimeAPP;

public class BrowseAppAdapter extends RecyclerView.Adapter<BrowseAppAdapter.BrowseAppViewHolder> {

    private PackageManager mPackageManager;

    private List<ApplicationInfo> mApplicationInfoList;

    private BrowseAppAdapterInteractionListener mListener;

    public BrowseAppAdapter(PackageManager packageManager, List<ApplicationInfo> applicationInfoList, BrowseAppAdapterInteractionListener listener) {
        this.mPackageManager = packageManager;
        this.mApplicationInfoList = applicationInfoList;
        this.mListener = listener;
    }

    @Override
    public BrowseAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrowseAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_app_local, parent, false));
    }

    @Override
    public void onBindViewHolder(BrowseAppViewHolder holder, int position) {
        // Sets elevation to 0 on every bind; nothing else in this adapter changes it.
        holder.itemView.setZ(0.0f);

        ApplicationInfo applicationInfo = mApplicationInfoList.get(position);

        // Null entries are allowed. Their icon and label are cleared, so a recycled holder shows
        // nothing of its previous app.
        if (applicationInfo != null) {
            // Icon and label are looked up each time a row is bound, not cached, so a row scrolled
            // back into view queries the PackageManager again.
            holder.appBannerImageView.setImageDrawable(mPackageManager.getApplicationIcon(applicationInfo));
            holder.appNameTextView.setText(mPackageManager.getApplicationLabel(applicationInfo));
        } else {
            holder.appBannerImageView.setImageDrawable(null);
            holder.appNameTextView.setText(null);
        }

        // Binding position 0 requests focus for that tile, so the first app is focused when the
        // list first shows. This runs again whenever position 0 is rebound, for example after
        // scrolling back to the top.
        if (position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items.
        return mApplicationInfoList == null ? 0 : mApplicationInfoList.size();
    }

    class BrowseAppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.appBannerImageView) ImageView appBannerImageView;
        @BindView(R.id.appNameTextView) TextView appNameTextView;

        BrowseAppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when there is no listener or the holder has no adapter
                    // position. A null entry is passed on as null.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onBrowseAppClicked(mApplicationInfoList.get(getAdapterPosition()));
                    }
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
                        v.startAnimation(animation);
                        // Fill-after holds the scaled size once the animation finishes.
                        animation.setFillAfter(true);
                        // Colours are resolved with the application context from PrimeTimeAPP
                        // rather than the view's own context.
                        appNameTextView.setTextColor(ContextCompat.getColor(PrimeTimeAPP.getAppContext(), R.color.colorPrimary));
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
                        v.startAnimation(animation);
                        animation.setFillAfter(true);
                        appNameTextView.setTextColor(ContextCompat.getColor(PrimeTimeAPP.getAppContext(), R.color.font_gray_dark));
                    }
                }
            });
        }
    }

    public interface BrowseAppAdapterInteractionListener {
        void onBrowseAppClicked(ApplicationInfo applicationInfo);
    }
}
