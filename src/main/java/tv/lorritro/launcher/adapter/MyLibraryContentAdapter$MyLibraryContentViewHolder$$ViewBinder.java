/*
 * Binds the card layout, poster image and title text of a library content holder to their views,
 * and returns an unbinder that sets the three fields back to null. bind fetches each view by id
 * through findRequiredView, which fails when the id is absent. It then casts the view with
 * castView and stores it on the holder.
 */
package tv.lorritro.launcher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class MyLibraryContentAdapter$MyLibraryContentViewHolder$$ViewBinder<T extends MyLibraryContentAdapter.MyLibraryContentViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The card layout must be bound, because the holder attaches its click listener to it right
    // after binding.
    view = finder.findRequiredView(source, R.id.contentCardLayout, "field 'contentCardLayout'");
    target.contentCardLayout = finder.castView(view, R.id.contentCardLayout, "field 'contentCardLayout'");
    view = finder.findRequiredView(source, R.id.posterImageView, "field 'posterImageView'");
    target.posterImageView = finder.castView(view, R.id.posterImageView, "field 'posterImageView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyLibraryContentAdapter.MyLibraryContentViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws instead of clearing a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.contentCardLayout = null;
      target.posterImageView = null;
      target.titleTextView = null;
    }
  }
}
