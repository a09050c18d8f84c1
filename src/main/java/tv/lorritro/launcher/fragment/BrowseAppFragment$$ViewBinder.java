/*
 * Binds the two views that BrowseAppFragment uses from a source view. bind looks up each required
 * view by id, casts it and stores it in the fragment's field, then returns an unbinder that later
 * sets the same fields back to null.
 */
package tv.lorritro.launcher.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class BrowseAppFragment$$ViewBinder<T extends BrowseAppFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both views; the
    // text names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.browseAppRecyclerView, "field 'browseAppRecyclerView'");
    target.browseAppRecyclerView = finder.castView(view, R.id.browseAppRecyclerView, "field 'browseAppRecyclerView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BrowseAppFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is cleared after the fields are reset, so unbind can be called only once; a second
      // call throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.browseAppRecyclerView = null;
      target.titleTextView = null;
    }
  }
}
