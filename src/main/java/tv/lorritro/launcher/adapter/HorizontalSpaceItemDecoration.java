/*
 * Adds a right gap after every item but the last in a horizontal RecyclerView, so the gap appears
 * only between neighbours.
 */
package tv.lorritro.launcher.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given width between neighbouring items of a horizontal list.
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpaceWidth;

    public HorizontalSpaceItemDecoration(int horizontalSpaceWidth) {
        this.horizontalSpaceWidth = horizontalSpaceWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION comes back for a view no longer tied to the adapter, which then gets no gap.
        // With 3 items, positions 0 and 1 get the gap and 2 does not, so nothing is added after
        // the end.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.right = horizontalSpaceWidth;
        }
    }
}
