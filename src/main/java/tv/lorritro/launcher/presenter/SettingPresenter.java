/*
 * Renders SettingCommand items as square 170x170 cards with the corner icon hidden and the info
 * area under the image. They are built on the catalog card with the default background, since no
 * theme is passed. The image comes from a local drawable when the command has a positive resource
 * id, and otherwise Glide loads its icon path. Other objects leave the card unchanged.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.caldatro.sdk.beans.SettingCommand;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

public class SettingPresenter extends CardCatalogPresenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The catalog presenter has just shown the icon and set CARD_TYPE_INFO_OVER, so both are
        // reversed after this call.
        Presenter.ViewHolder viewHolder = super.onCreateViewHolder(parent);
        ImagePosterView cardView = (ImagePosterView) viewHolder.view;
        cardView.getImageIcon().setVisibility(View.GONE);
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object object) {
        ImagePosterView cardView = (ImagePosterView)viewHolder.view;
        if (object instanceof SettingCommand) {
            cardView.getImageIcon().setVisibility(View.GONE);
            SettingCommand settingCommand = (SettingCommand) object;
            cardView.setTitleText(settingCommand.getName());
            cardView.setMainImageDimensions(170, 170);
            // A resource id of 0 or less falls through to the path; for example, an id of 0 loads
            // getIconPath(), with the square placeholder shown while loading and on failure.
            if(settingCommand.getIconResource()>0){
                cardView.getMainImageView().setImageResource(settingCommand.getIconResource());
            } else {
                Glide.with(viewHolder.view.getContext())
                        .load(settingCommand.getIconPath())
                        .placeholder(R.drawable.placeholder_square)
                        .error(R.drawable.placeholder_square)
                        .into(cardView.getMainImageView());
            }
        }
    }
}
