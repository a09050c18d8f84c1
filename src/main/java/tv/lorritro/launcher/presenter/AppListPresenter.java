/*
 * Renders AppList items as square 170x170 cards on top of the catalog card chain.
 * CardPosterPresenter builds the view, and CardCatalogPresenter gives it the default background
 * because this presenter passes no theme. This class then hides the corner icon and keeps the info
 * area under the image. Binding fills only the title and a Glide-loaded icon.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.caldatro.sdk.beans.AppList;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

/**
 * Square app card built on the catalog card, which supplies the themed or default background; the
 * icon is always hidden and card type forced to CARD_TYPE_INFO_UNDER.
 */
public class AppListPresenter extends CardCatalogPresenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The catalog presenter has just made the icon visible and set CARD_TYPE_INFO_OVER, so
        // both are reversed after this call.
        ViewHolder viewHolder = super.onCreateViewHolder(parent);
        ImagePosterView cardView = (ImagePosterView) viewHolder.view;
        cardView.getImageIcon().setVisibility(View.GONE);
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        ImagePosterView cardView = (ImagePosterView)viewHolder.view;
        // Any other object leaves the card as it was, including the title and image from an
        // earlier bind of a recycled view.
        if (object instanceof AppList) {
            cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
            cardView.getImageIcon().setVisibility(View.GONE);
            AppList appList = (AppList) object;
            cardView.setTitleText(appList.getAppName());
            cardView.setMainImageDimensions(170, 170);
            // The square placeholder shows while the icon URL loads and stays if the load fails.
            Glide.with(viewHolder.view.getContext())
                    .load(appList.getAppIconUrl())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .into(cardView.getMainImageView());
        }
    }
}
