/*
 * Opens the details screen for a content item. For a season, it first fetches the owning series
 * while a loading dialog is shown, then passes the series as "Movie" and a SeasonsModel built from
 * the season as "Seasons". Other types go straight to the details screen with the item itself as
 * "Movie". One shared instance holds the current dialog between the request and its callback.
 */
package tv.lorritro.launcher.helper;

import android.app.Activity;
import android.content.Intent;

import com.caldatro.sdk.api.APICallback;
import com.caldatro.sdk.api.PrimeTimeServices;
import com.caldatro.sdk.api.enumeration.EContentType;
import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.api.model.ErrorModel;
import com.caldatro.sdk.api.model.SeasonsModel;

import java.io.Serializable;

import tv.lorritro.launcher.activity.DetailsActivity;
import tv.lorritro.launcher.ui.dialog.LoadingDialogFragment;

public class ContentDetailHelper {

    /**
     * Created eagerly. Its dialogFragment field holds the loading dialog for whichever season
     * request is in flight, and every caller shares it.
     */
    private static ContentDetailHelper helper = new ContentDetailHelper();

    public static ContentDetailHelper getHelper() {
        return helper;
    }

    LoadingDialogFragment dialogFragment;

    public void showDetail(final Activity activity, final ContentModel content) {
        if (content.getContentType() == EContentType.Season) {
            dialogFragment = LoadingDialogFragment.newInstance();
            dialogFragment.show(activity.getFragmentManager(), LoadingDialogFragment.class.getSimpleName());
            PrimeTimeServices.getApi().getContent(content.getOwnSeriesId()).enqueue(new APICallback<ContentModel>() {
                @Override
                public void onSuccess(ContentModel seriesContent) {
                    dialogFragment.dismiss();
                    dialogFragment = null;

                    // The season model is copied from the season item. The episode total is the
                    // size of its episode id list, or 0 when that list is null, so 10 ids give a
                    // total of 10. The year becomes a string by concatenation.
                    SeasonsModel seasonsModel = new SeasonsModel();
                    seasonsModel.setId(content.getId());
                    seasonsModel.setEpisodeTotal(content.getEpisodeIds() != null ? content.getEpisodeIds().size() : 0);
                    seasonsModel.setNumber(content.getSeasonsNumber());
                    seasonsModel.setYear(content.getReleaseYear() + "");
                    seasonsModel.setImagePoster(content.getContentImagePoster());
                    seasonsModel.setImageThumbnail(content.getContentImageThumbnail());
                    Intent videoDetailsIntent = new Intent(activity, DetailsActivity.class);
                    // Both extras are cast to Serializable, so a model that does not implement it
                    // makes the cast throw ClassCastException.
                    videoDetailsIntent.putExtra("Movie", (Serializable) seriesContent);
                    videoDetailsIntent.putExtra("Seasons", (Serializable) seasonsModel);
                    activity.startActivity(videoDetailsIntent);
                }

                @Override
                public void onFailure(ErrorModel error) {
                    super.onFailure(error);
                    // On failure the dialog is dismissed and the user stays on the current screen.
                    dialogFragment.dismiss();
                    dialogFragment = null;
                }
            });
        } else {
            Intent videoDetailsIntent = new Intent(activity, DetailsActivity.class);
            videoDetailsIntent.putExtra("Movie", (Serializable) content);
            activity.startActivity(videoDetailsIntent);
        }
    }
}
