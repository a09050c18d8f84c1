/*
 * Shows a list of package models as rows with a thumbnail, title, description and an end-date
 * line. setPackageList swaps in the list and asks for a full rebind, and getItemCount reports zero
 * until a list is set, so onBindViewHolder is only asked for positions within a non-null list.
 * Each holder finds its four views once when created, and binding writes the model's values into
 * them.
 */
package tv.lorritro.launcher.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.model.PackageModel;
import com.caldatro.sdk.helper.images.ImageHelper;
import com.caldatro.sdk.utils.Utils;

import java.util.List;

import tv.lorritro.launcher.R;

public class PackageItemAdapter extends RecyclerView.Adapter<PackageItemAdapter.PackageItemViewHolder> {
    private List<PackageModel> packageList;

    @Override
    public PackageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row root's layout params resolve against
        // the list while RecyclerView itself adds the row.
        return new PackageItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_package_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PackageItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PackageModel packageModel = packageList.get(position);
        // A null entry skips all four writes, so the row keeps whatever image and text it held
        // from its previous binding.
        if (packageModel != null) {
            ImageHelper.loadImage(context, packageModel.getImageThumbnail(),
                    R.drawable.placeholder_square, holder.packageImageView);
            holder.packageNameTextView.setText(packageModel.getPackageTitle());
            holder.packageDescriptionTextView.setText(packageModel.getPackageDescription());
            // getEnd() is formatted with the shared Utils.appFormatDateTH formatter and passed as
            // the format argument of the text_package_valid_until string.
            holder.packageExpTextView.setText(context.getString(R.string.text_package_valid_until, Utils
                    .appFormatDateTH.format(packageModel.getEnd())));
        }
    }

    @Override
    public int getItemCount() {
        return packageList == null ? 0 : packageList.size();
    }

    public void setPackageList(List<PackageModel> packageList) {
        // The caller's list is kept by reference; edits made to it later only show after another
        // notify call.
        this.packageList = packageList;
        notifyDataSetChanged();
    }

    protected class PackageItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.packageImageView)
        ImageView packageImageView;
        @BindView(R.id.packageNameTextView)
        TextView packageNameTextView;
        @BindView(R.id.packageExpTextView)
        TextView packageExpTextView;
        @BindView(R.id.packageDescriptionTextView)
        TextView packageDescriptionTextView;

        public PackageItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
