/*
 * Base poster card presenter for leanback rows. onCreateViewHolder builds a focusable
 * ImagePosterView with the info area under the image, the corner icon hidden, and either the
 * default card background or theme colours from setTheme. onBindViewHolder fills a ContentModel
 * into a 170x252 poster, with a fixed see-all card for the tagged item and an episode-numbered
 * title for episodes. Subclasses call onCreateViewHolder first and then adjust the view, and they
 * reuse setTheme with their own theme.
 */
package tv.lorritro.launcher.presenter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ThemeModel;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.ui.widget.ImagePosterView;

public class CardPosterPresenter extends Presenter {
    private static final String TAG = CardPosterPresenter.class.getSimpleName();
    /**
     * Set only by the one-argument constructor; null selects the default background.
     */
    private ThemeModel themeModel;

    public CardPosterPresenter() {
        super();
    }

    public CardPosterPresenter(ThemeModel themeModel) {
        super();
        this.themeModel = themeModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Create a new view.
        ImagePosterView cardView = new ImagePosterView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        cardView.getImageIcon().setVisibility(View.GONE);
        if (themeModel == null || TextUtils.isEmpty(themeModel.getBgColor())) {
            cardView.setBackgroundResource(R.drawable.item_card_background);
            cardView.setInfoAreaBackground(parent.getResources().getDrawable(R.drawable.item_card_background));
        } else {
            setTheme(parent, cardView, themeModel);
        }
        return new ViewHolder(cardView);
    }

    /**
     * The theme's bgColor must be a string that Color.parseColor accepts, such as "#FF0000", or
     * the call throws IllegalArgumentException; callers check first that it is not empty.
     */
    protected void setTheme(ViewGroup parent, ImagePosterView cardView, ThemeModel themeModel) {
        // Theme colour for checked, selected, focused and pressed; default background otherwise
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] { android.R.attr.state_selected},
                new int[] { android.R.attr.state_focused},
                new int[] { android.R.attr.state_pressed},
                new int[] {}
        };

        // colors[i] pairs with states[i], and ColorStateList returns the colour of the first
        // matching spec, so the empty spec, which matches any state, must stay last. For example,
        // a focused card matches the third spec and gets the theme colour, while an idle card
        // falls through to default_background.
        int[] colors = new int[] {
                Color.parseColor(themeModel.getBgColor()),
                Color.parseColor(themeModel.getBgColor()),
                Color.parseColor(themeModel.getBgColor()),
                Color.parseColor(themeModel.getBgColor()),
                ContextCompat.getColor(parent.getContext(), R.color.default_background)
        };

        ColorStateList myColorList = new ColorStateList(states, colors);
        cardView.setBackgroundTintList(myColorList);
        cardView.setInfoAreaBackgroundTintList(myColorList);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        ImagePosterView cardView = (ImagePosterView) viewHolder.view;
        if (object instanceof ContentModel) {
            ContentModel movie = (ContentModel) object;
            cardView.setMainImageDimensions(170, 252);
            // An item tagged "seeAll" gets the fixed see-all image and label instead of its own
            // title and poster.
            if ("seeAll".equals(movie.getTag())) {
                // A poster load still running for this recycled card is cancelled first, so it
                // cannot replace the see-all image when it finishes.
                Glide.clear(cardView.getMainImageView());
                cardView.getMainImageView().setImageResource(R.drawable.placeholder_seeall);
                cardView.setTitleText(cardView.getContext().getString(R.string.see_all));
            } else {
                if (movie.getContentType() == EContentType.Episode) {
                    // episode_no receives the episode number and then the content title as its two
                    // format arguments, in that order.
                    cardView.setTitleText(cardView.getContext().getString(R.string.episode_no,movie.getEpisodeNumber(),movie.getContentTitle()));
                } else {
                    cardView.setTitleText(movie.getContentTitle());
                }

                // Loading into the same image view replaces any request still pending from an
                // earlier bind of this recycled card.
                Glide.with(viewHolder.view.getContext())
                        .load(movie.getContentImagePoster())
                        .placeholder(R.drawable.placeholder_poster)
                        .error(R.drawable.placeholder_poster)
                        .into(cardView.getMainImageView());
            }
        }
    }

    /**
     * Nothing is released on unbind; the title and image stay until the next bind overwrites them.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
