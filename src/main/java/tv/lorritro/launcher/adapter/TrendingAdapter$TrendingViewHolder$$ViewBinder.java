/*
 * Binds and clears the poster image field of a trending-row holder. bind fetches the view by id
 * from the source, casts it into contentPosterImageView and returns an InnerUnbinder keeping the
 * holder; that unbinder's unbind nulls the field and forgets the holder.
 */
package tv.lorritro.launcher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class TrendingAdapter$TrendingViewHolder$$ViewBinder<T extends TrendingAdapter.TrendingViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup fails with the quoted field text if the layout has no such id.
    view = finder.findRequiredView(source, R.id.contentPosterImageView, "field 'contentPosterImageView'");
    target.contentPosterImageView = finder.castView(view, R.id.contentPosterImageView, "field 'contentPosterImageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TrendingAdapter.TrendingViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat call throws once target has been cleared.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.unbind(this.target);
      this.target = null;
    }

    /**
     * Runs before the holder reference is dropped, so overrides can clear more fields.
     */
    protected void unbind(T target) {
      target.contentPosterImageView = null;
    }
  }
}
