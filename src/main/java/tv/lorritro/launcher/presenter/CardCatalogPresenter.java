/*
 * Catalog card presenter that, on top of the poster card, shows a corner icon with the info area
 * over the image and applies an optional theme colour to the background. Binding a CatalogModel
 * switches the card to a square info-under layout with its thumbnail, its title and, when the
 * catalog has one, an icon; other objects are ignored. The theme is held here rather than in the
 * parent, because both constructors call the parent's no-argument constructor.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ThemeModel;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

public class CardCatalogPresenter extends CardPosterPresenter {
    /**
     * Null when built with the no-argument constructor, which selects the default card background
     * in onCreateViewHolder.
     */
    private ThemeModel themeModel;

    public CardCatalogPresenter() {
        super();
    }

    public CardCatalogPresenter(ThemeModel themeModel) {
        super();
        this.themeModel = themeModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent's own theme is always null here, so it has already set the default background
        // drawable, and setTheme below tints that drawable rather than replacing it.
        ViewHolder viewHolder = super.onCreateViewHolder(parent);
        ImagePosterView cardView = (ImagePosterView) viewHolder.view;
        cardView.getImageIcon().setVisibility(View.VISIBLE);
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_OVER);
        // A theme with a null or empty colour string falls back to the default drawable, which
        // also keeps Color.parseColor in setTheme from being given an empty string.
        if (themeModel == null || TextUtils.isEmpty(themeModel.getBgColor())) {
            cardView.setBackgroundResource(R.drawable.item_card_background);
            cardView.setInfoAreaBackground(parent.getResources().getDrawable(R.drawable.item_card_background));
        } else {
            setTheme(parent, cardView, themeModel);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        ImagePosterView cardView = (ImagePosterView) viewHolder.view;
        if(object instanceof CatalogModel) {
            // CARD_TYPE_INFO_UNDER with 170x170 overrides the CARD_TYPE_INFO_OVER set at creation,
            // so bound catalog cards look square.
            cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
            cardView.setMainImageDimensions(170, 170);
            CatalogModel catalog = (CatalogModel) object;
            cardView.setTitleText(catalog.getCatalogTitle());
            Glide.with(viewHolder.view.getContext())
                    .load(catalog.getCatalogImageThumbnail())
                    .placeholder(0)
                    .error(0)
                    .into(cardView.getMainImageView());
            // Both branches set visibility, because a recycled card may still show the icon from a
            // previous catalog.
            if (!TextUtils.isEmpty(catalog.getIcon())) {
                cardView.getImageIcon().setVisibility(View.VISIBLE);
                Glide.with(viewHolder.view.getContext())
                        .load(catalog.getIcon())
                        .placeholder(R.drawable.ic_pt_white)
                        .error(R.drawable.ic_pt_white)
                        .into(cardView.getImageIcon());

            } else {
                cardView.getImageIcon().setVisibility(View.GONE);
            }
        }
    }
}
