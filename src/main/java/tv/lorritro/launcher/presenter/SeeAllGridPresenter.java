/*
 * Vertical grid presenter that adds item spacing to its grid, optionally attaches a scroll
 * listener, and remembers the grid so callers can move selection to the first item.
 * setOnScrollListener must be called before the grid view holder is created, or the listener is
 * never attached.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.caldatro.sdk.ui.layout.SpacesItemDecoration;

import tv.lorritro.launcher.R;
import tv.lorritro.launcher.app.PrimeTimeAPP;

public class SeeAllGridPresenter extends VerticalGridPresenter {

    /**
     * Holds the grid from the most recent createGridViewHolder call; null until then.
     */
    private VerticalGridView gridView;
    private OnScrollListener onScrollListener;
    /**
     * Read once at construction from the application context rather than the parent view, so that
     * context must be available when the presenter is created.
     */
    private int padding = PrimeTimeAPP.getAppContext().getResources().getDimensionPixelSize(R.dimen.lb_guidedactions_item_delimiter_padding);
    @Override
    protected ViewHolder createGridViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = super.createGridViewHolder(parent);
        gridView = viewHolder.getGridView();
        if(onScrollListener!=null){
            gridView.addOnScrollListener(onScrollListener);
        }
        gridView.addItemDecoration(new SpacesItemDecoration(padding));
        return viewHolder;
    }

    public void setSelectedFirstItem() {
        // Does nothing before a grid exists or while it has no child views.
        if (gridView!=null && gridView.getChildCount()>0) {
            gridView.setSelectedPosition(0);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    public static abstract class OnScrollListener extends RecyclerView.OnScrollListener{

    }
}
