/*
 * Shows search suggestions as padded, focusable TextViews that share one click listener. The
 * listener must be set with setOnClick before any rows are created. Each bound view carries its
 * SuggestResult as its tag, so the listener can tell which suggestion was clicked.
 */
package tv.lorritro.launcher.presenter;

import androidx.leanback.widget.Presenter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatro.sdk.api.model.SearchSuggestModel;

import tv.lorritro.launcher.R;

public class SearchSuggestPresenter extends Presenter {
    private static final String TAG = "SearchSuggestPresenter";
    private View.OnClickListener onClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        TextView cardView = new TextView(parent.getContext());
        cardView.setFocusable(true);
        // The listener is read here, at creation, so a later setOnClick call does not reach views
        // that already exist.
        cardView.setOnClickListener(onClickListener);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.item_selected2));
        int margin = parent.getResources().getDimensionPixelOffset(R.dimen.lb_guidedactions_item_delimiter_padding);
        cardView.setPadding(margin,margin,margin,margin);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items are cast without a check, so anything other than a SuggestResult throws
        // ClassCastException.
        SearchSuggestModel.SuggestResult suggest = (SearchSuggestModel.SuggestResult) item;
        TextView textView = (TextView) viewHolder.view;
        textView.setTag(suggest);
        // The same delimiter padding is applied on all four sides at creation, so binding only
        // needs to set the text.
        textView.setText(suggest.getText());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

    }

    public void setOnClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
