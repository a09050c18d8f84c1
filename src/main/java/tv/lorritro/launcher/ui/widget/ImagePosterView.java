package tv.lorritro.launcher.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;

/**
 * Poster card of the presenters: leanback's ImageCardView with its badge as the small icon and a
 * tint for its info area.
 */
public class ImagePosterView extends ImageCardView {

    public ImagePosterView(Context context) {
        super(context);
    }

    public ImageView getImageIcon() {
        // findViewById gives null when the card's layout holds no badge view.
        return findViewById(androidx.leanback.R.id.extra_badge);
    }

    public void setInfoAreaBackgroundTintList(ColorStateList tint) {
        View infoArea = findViewById(androidx.leanback.R.id.info_field);
        // A card shown without an info area view keeps no tint.
        if (infoArea != null) {
            infoArea.setBackgroundTintList(tint);
        }
    }
}
