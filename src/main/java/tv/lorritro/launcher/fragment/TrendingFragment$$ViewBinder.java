/*
 * Wires the fragment's two view fields to views looked up by id when bind runs, and returns an
 * unbinder that later sets those same fields to null. The finder looks up each required view in
 * the given source and casts it to the field's type, and each binding can be cleared only once.
 */
package tv.lorritro.launcher.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class TrendingFragment$$ViewBinder<T extends TrendingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups and holds the target whose fields it will clear.
    // Subclasses can override createUnbinder to supply their own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.trendingRecyclerView, "field 'trendingRecyclerView'");
    target.trendingRecyclerView = finder.castView(view, R.id.trendingRecyclerView, "field 'trendingRecyclerView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TrendingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is set to null after the first unbind, so a second call on the same unbinder throws
      // instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.trendingRecyclerView = null;
      target.titleTextView = null;
    }
  }
}
