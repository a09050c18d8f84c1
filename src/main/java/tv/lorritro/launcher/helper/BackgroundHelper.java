/*
 * Sets the leanback window background from a content or catalog item. It picks one of the item's
 * banner images at random, loads it blurred through Glide at screen size, and falls back to a
 * default drawable. The constructor attaches the BackgroundManager to the activity window and
 * records the display metrics that size the image request. The default drawable is static and
 * shared by all instances, while each instance keeps its own Glide target so that a new load
 * clears the previous one.
 */
package tv.lorritro.launcher.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.leanback.app.BackgroundManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.model.BannersModel;
import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.ui.img.BlurTransformation;

import java.util.Random;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.app.PrimeTimeAPP;

public class BackgroundHelper {
    /**
     * Loaded from the app context by the first instance and reused by every later one.
     */
    private static Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    /**
     * Holds the last Glide request target. It is cleared before each new load, so a slower earlier
     * request is cancelled instead of replacing the newer image.
     */
    private Target target;
    private Random random = new Random();
    private Activity activity;

    public BackgroundHelper(Activity activity) {
        if (mDefaultBackground == null)
            mDefaultBackground = PrimeTimeAPP.getAppContext().getDrawable(R.drawable.background_default);
        this.activity = activity;
        prepareBackgroundManager(activity);
    }

    /**
     * The manager has to be attached to the window before any setDrawable call. The metrics are
     * filled once per instance.
     */
    private void prepareBackgroundManager(Activity activity) {
        BackgroundManager mBackgroundManager = BackgroundManager.getInstance(activity);
        mBackgroundManager.attach(activity.getWindow());
        if (mMetrics == null) {
            mMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        }
    }

    /**
     * Banners are tried in this order: the item's own banners, then the season's banners for an
     * Episode that has none, then a catalog's banners. Any other object, or no banners at all,
     * leaves url null and shows the default. For example, three banners give nextInt(3), which
     * picks index 0, 1 or 2.
     */
    public void setBackground(Object content) {
        if (content == null) {
            setBackground(mDefaultBackground);
        } else {
            BannersModel banner;
            String url = null;
            if (content instanceof ContentModel) {
                ContentModel contentModel = (ContentModel) content;
                if (contentModel.getBanners() != null && contentModel.getBanners().size() > 0) {
                    banner = contentModel.getBanners().get(random.nextInt(contentModel.getBanners().size()));
                    url = banner.getBannerImage();
                } else if (contentModel.getContentType() == EContentType.Episode) {
                    if (contentModel.getOwnSeasonRef() != null && contentModel.getOwnSeasonRef().getBanners() != null && contentModel.getOwnSeasonRef().getBanners().size() > 0) {
                        banner = contentModel.getOwnSeasonRef().getBanners().get(random.nextInt(contentModel.getOwnSeasonRef().getBanners().size()));
                        url = banner.getBannerImage();
                    }
                }
            } else if (content instanceof CatalogModel) {
                CatalogModel catalogModel = (CatalogModel) content;
                if (catalogModel.getBanners() != null && catalogModel.getBanners().size() > 0) {
                    banner = catalogModel.getBanners().get(random.nextInt(catalogModel.getBanners().size()));
                    url = banner.getBannerImage();
                }
            }
            setBackground(url);
        }
    }

    /**
     * Skips the update once the activity is destroyed or finishing, because the Glide callback can
     * arrive after that. Any exception is logged.
     */
    private void setBackground(Drawable drawable) {
        try {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                BackgroundManager.getInstance(activity).setDrawable(drawable);
        } catch (Exception e) {
            AppLog.e("ErrorSetBackground2", e);
        }
    }

    /**
     * A null or empty url shows the default. Otherwise Glide shows the default as a placeholder
     * while loading and on error, blurs the image with radius 25, and sizes it to the stored
     * screen metrics. An exception while starting the load also falls back to the default.
     */
    public void setBackground(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                setBackground(mDefaultBackground);
            } else {
                if (target != null) Glide.clear(target);
                target = Glide.with(activity)
                        .load(url)
                        .placeholder(mDefaultBackground)
                        .error(mDefaultBackground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new BlurTransformation(activity, 25))
                        .into(new SimpleTarget<GlideDrawable>(mMetrics.widthPixels, mMetrics.heightPixels) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                setBackground(resource);
                            }
                        });
            }
        } catch (Exception e) {
            AppLog.e("ErrorSetBackground1", e);
            setBackground(mDefaultBackground);
        }
    }

}
