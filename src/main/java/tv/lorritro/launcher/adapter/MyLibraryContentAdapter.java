/*
 * Shows ContentModel cards, each with a title and a poster thumbnail loaded through ImageHelper,
 * and passes the model of a clicked card to a MyLibraryContentListener. The list and listener are
 * set by setters. setContentList only swaps the reference, so whoever calls it must notify the
 * adapter afterwards.
 */
package tv.lorritro.launcher.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.model.ContentModel;
import com.caldatro.sdk.app.AppLog;
import com.caldatro.sdk.helper.images.ImageHelper;

import java.util.List;

import tv.lorritro.launcher.R;

public class MyLibraryContentAdapter extends RecyclerView.Adapter<MyLibraryContentAdapter.MyLibraryContentViewHolder> {

    private MyLibraryContentListener listener;
    private List<ContentModel> contentList;

    @Override
    public MyLibraryContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLibraryContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_content, parent, false));
    }

    @Override
    public void onBindViewHolder(MyLibraryContentViewHolder contentViewHolder, int position) {
        ContentModel contentItem = contentList.get(position);

        // Null entries are skipped, leaving whatever a recycled holder last showed.
        if (contentItem != null) {
            contentViewHolder.titleTextView.setText(contentItem.getContentTitle());
            // placeholder_poster is passed as the drawable argument alongside the thumbnail URL.
            ImageHelper.loadImage(contentViewHolder.itemView.getContext(), contentItem.getImageThumbnail(), R.drawable.placeholder_poster, contentViewHolder.posterImageView);
        }
    }

    @Override
    public int getItemCount() {
        // No list yet means no cards.
        return contentList == null ? 0 : contentList.size();
    }

    public void setContentList(List<ContentModel> contentList) {
        this.contentList = contentList;
    }

    public void setListener(MyLibraryContentListener listener) {
        this.listener = listener;
    }

    public interface MyLibraryContentListener {
        void onContentClicked(ContentModel contentModel);
    }

    protected class MyLibraryContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.posterImageView) ImageView posterImageView;
        @BindView(R.id.titleTextView) TextView titleTextView;
        @BindView(R.id.contentCardLayout) LinearLayout contentCardLayout;

        public MyLibraryContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Clicks are taken from contentCardLayout, not from the item view itself.
            contentCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.d("MyLibraryContentViewHolder", "onHover");
                    // A click is forwarded only when a listener is set and the holder still has an
                    // adapter position. The model is then read from the current list at that
                    // position.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onContentClicked(contentList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
