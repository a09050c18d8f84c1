/*
 * Fills the leanback details description from a ContentModel: its title, genre and description go
 * into the title, subtitle and body text views.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.caldatro.sdk.api.model.ContentModel;

/**
 * Title, genre and overview of a ContentModel beside the details poster.
 */
public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        // The cast assumes every bound item is a ContentModel; an item of any other type throws
        // ClassCastException here.
        ContentModel content = (ContentModel) item;
        if (content != null) {
            viewHolder.getTitle().setText(content.getContentTitle());
            viewHolder.getSubtitle().setText(content.getContentGenre());
            viewHolder.getBody().setText(content.getContentDescription());
        }
    }
}
