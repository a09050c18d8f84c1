/*
 * Shows trending content posters in a focusable list whose tile shape depends on a type the
 * listener supplies. The listener is passed at construction; binding asks it for the type on each
 * row, and clicks hand it the content at the holder's current position. setTrendingContentList
 * replaces the list and rebinds every row, and until then the count is zero. The first row takes
 * focus when it is bound and gets the same raise-and-scale effect as a focused row.
 */
package tv.lorritro.launcher.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.helper.images.ImageHelper;

import java.util.List;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.fragment.TrendingFragment;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

    /**
     * Kept by reference and replaced only through setTrendingContentList.
     */
    private List<ContentModel> mTrendingContentList;
    private TrendingAdapterInteractionListener mListener;

    public TrendingAdapter(TrendingAdapterInteractionListener interactionListener) {
        mListener = interactionListener;
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        ContentModel trendingContent = mTrendingContentList.get(position);
        ImageView imageView = holder.contentPosterImageView;
        // MOVIE rows get poster_width by poster_height; any other type gets a square of
        // poster_width on each side drawn at 1.3 scale. For example, a poster_width of 100 px lays
        // a non-movie poster out at 100 by 100 and draws it about 130 by 130 around its centre.
        if (mListener.getTrendingType() == TrendingFragment.TrendingType.MOVIE) {
            // getDimensionPixelOffset turns the dimension into whole pixels; the layout params are
            // edited in place, not replaced.
            imageView.getLayoutParams().width = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.poster_width);
            imageView.getLayoutParams().height = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.poster_height);
        } else {
            imageView.getLayoutParams().width = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.poster_width);
            imageView.getLayoutParams().height = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.poster_width);
            imageView.setScaleX(1.3f);
            imageView.setScaleY(1.3f);
        }
        // A null entry skips the image load, so the poster keeps its previous image while the size
        // above is still applied.
        if (trendingContent != null) {
            ImageHelper.loadImage(holder.itemView.getContext(), trendingContent.getContentImagePoster(),
                    R.drawable.placeholder_logo, holder.contentPosterImageView);
        }

        // Runs each time position 0 is bound, including after the full rebind from
        // setTrendingContentList, so the first poster regains focus whenever the list is replaced.
        if (position == 0) {
            // This animates the item view, as the focus listener does, so losing focus scales it
            // back down.
            View itemView = holder.itemView;
            holder.itemView.requestFocus();
            //Apply Animation
            itemView.setZ(1.5f);
            Animation scaleUp = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_up);
            itemView.startAnimation(scaleUp);
            scaleUp.setFillAfter(true);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set, which keeps onBindViewHolder from indexing a null list.
        return mTrendingContentList == null ? 0 : mTrendingContentList.size();
    }

    public void setTrendingContentList(List<ContentModel> trendingContentList) {
        mTrendingContentList = trendingContentList;
        notifyDataSetChanged();
    }

    class TrendingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contentPosterImageView)
        ImageView contentPosterImageView;

        TrendingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Base elevation 1 lets the focused poster at 1.5 draw above its neighbours.
            itemView.setZ(1f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION shows up while the holder is being removed or an update is
                    // pending, so the check keeps the list from being read at that index.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onTrendingContentClicked(mTrendingContentList.get(getAdapterPosition()));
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
                        // Fill-after keeps the poster scaled up after the animation ends, until
                        // focus leaves and scale_down runs.
                        scaleUp.setFillAfter(true);
                    } else {
                        view.setZ(1.f);
                        Animation scaleDown = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_down);
                        view.startAnimation(scaleDown);
                        scaleDown.setFillAfter(true);
                    }
                }
            });
        }
    }

    public interface TrendingAdapterInteractionListener {
        /**
         * Asked on every bind, so the answer at bind time decides each row's size and scale.
         */
        TrendingFragment.TrendingType getTrendingType();

        /**
         * Receives the content at the clicked row's position at click time.
         */
        void onTrendingContentClicked(ContentModel content);
    }
}
