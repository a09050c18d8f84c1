package com.caldatro.sdk.helper.images;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.caldatro.sdk.helper.LanguageHelper;

/**
 * Loads remote images into views through Glide.
 */
public class ImageHelper {

    /**
     * Loads url into imageView. placeholderResId is shown while loading and when the load fails;
     * 0 means none.
     */
    public static void loadImage(Context context, String url, int placeholderResId, ImageView imageView) {
        loadImage(context, url, placeholderResId, imageView, null);
    }

    /**
     * Same as above; listener, when given, is told of the failure or the loaded image and may
     * handle it itself by returning true.
     */
    public static void loadImage(Context context, String url, int placeholderResId, ImageView imageView,
                                 RequestListener<String, GlideDrawable> listener) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // 0 is not a valid resource id, so passing it skips both the placeholder and the error
        // image.
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        // Attached only when given. A listener that returns true stops Glide from setting the
        // image or error drawable itself.
        if (listener != null) {
            request = request.listener(listener);
        }
        // Starting the load into the view also clears any earlier request on that view, so
        // recycled views do not show stale images.
        request.into(imageView);
    }

    /**
     * Picks the image URL for the app language: the Alt image when the language is not English and
     * it is non-empty, otherwise the base image.
     */
    public static String toImageURLFormat(String image, String imageAlt) {
        // Thai with imageAlt "b.jpg" returns "b.jpg". English, or an imageAlt that is null or "",
        // returns image, even when image is null.
        return (LanguageHelper.isEN() || TextUtils.isEmpty(imageAlt)) ? image : imageAlt;
    }
}
