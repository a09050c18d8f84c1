/*
 * Shows library catalogs as rows, each with a title, a see-more button and a horizontal strip of
 * content cards. Each row holder creates its own MyLibraryContentAdapter. Binding a row hands that
 * nested adapter the catalog's contents and refreshes it. See-more reports the row's catalog, and
 * card clicks travel from the nested adapter through the holder to the same
 * MyLibraryAdapterListener. List and listener come only from setters, and with no list set the
 * adapter reports zero rows.
 */
package tv.lorritro.launcher.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldatro.sdk.api.model.CatalogModel;
import com.caldatro.sdk.api.model.ContentModel;

import java.util.List;

import tv.lorritro.launcher.R;

public class MyLibraryCatalogAdapter extends RecyclerView.Adapter<MyLibraryCatalogAdapter.MyLibraryCatalogViewHolder> {

    private MyLibraryAdapterListener listener;
    private List<CatalogModel> catalogList;
    /**
     * Assigned by setCatalogList when still null and again by each new row holder. Binding reads
     * the nested adapter from the row's RecyclerView, not from this field.
     */
    private MyLibraryContentAdapter contentAdapter;

    @Override
    public MyLibraryCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLibraryCatalogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(MyLibraryCatalogViewHolder catalogViewHolder, int position) {
        CatalogModel catalogItem = catalogList.get(position);

        if (catalogItem != null) {
            catalogViewHolder.topicPanelTextTitle.setText(catalogItem.getTitle());
            ((MyLibraryContentAdapter) catalogViewHolder.contentRecyclerView.getAdapter()).setContentList(catalogItem.getContents());
            // Setting the list alone does not redraw. The full refresh makes a recycled row drop
            // the cards of the catalog it showed before.
            catalogViewHolder.contentRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return catalogList == null ? 0 : catalogList.size();
    }

    public void setCatalogList(List<CatalogModel> catalogList) {
        this.catalogList = catalogList;
        // Only swaps the list reference and does not notify, so the caller must refresh the
        // adapter after changing data.
        if (contentAdapter == null) {
            contentAdapter = new MyLibraryContentAdapter();
        }
    }

    public void setListener(MyLibraryAdapterListener listener) {
        this.listener = listener;
    }

    public interface MyLibraryAdapterListener {
        void onSeeMoreClicked(CatalogModel catalogItem);
        void onContentClicked(ContentModel contentModel);
    }

    protected class MyLibraryCatalogViewHolder extends RecyclerView.ViewHolder implements MyLibraryContentAdapter.MyLibraryContentListener {
        @BindView(R.id.topicPanelTextTitle) TextView topicPanelTextTitle;
        @BindView(R.id.seeMoreButton) Button seeMoreButton;
        @BindView(R.id.contentRecyclerView) RecyclerView contentRecyclerView;

        public MyLibraryCatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            contentAdapter = new MyLibraryContentAdapter();
            // The holder is the nested adapter's listener and forwards card clicks outward through
            // onContentClicked below.
            contentAdapter.setListener(this);
            contentRecyclerView.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
            ));
            contentRecyclerView.setHasFixedSize(true);
            contentRecyclerView.setAdapter(contentAdapter);
            // Cards are separated by a HorizontalSpaceItemDecoration sized by the margin_4dp
            // dimension in pixels.
            contentRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_4dp)));

            seeMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No listener or no adapter position means the click is dropped; otherwise the
                    // catalog at the current position is reported.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onSeeMoreClicked(catalogList.get(getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        public void onContentClicked(ContentModel contentModel) {
            if (listener != null) {
                listener.onContentClicked(contentModel);
            }
        }
    }
}
