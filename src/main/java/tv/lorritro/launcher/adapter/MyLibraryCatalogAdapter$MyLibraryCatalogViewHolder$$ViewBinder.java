/*
 * Binds the title text, see-more button and nested content RecyclerView of a library catalog
 * holder to their views, and returns an unbinder that clears those three fields. Every lookup goes
 * through findRequiredView, so a missing id fails the bind with a message naming the field.
 * castView then converts each view to its field's declared type.
 */
package tv.lorritro.launcher.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class MyLibraryCatalogAdapter$MyLibraryCatalogViewHolder$$ViewBinder<T extends MyLibraryCatalogAdapter.MyLibraryCatalogViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first and returned last; it keeps the target so unbind can later clear what the
    // lookups below set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topicPanelTextTitle, "field 'topicPanelTextTitle'");
    target.topicPanelTextTitle = finder.castView(view, R.id.topicPanelTextTitle, "field 'topicPanelTextTitle'");
    view = finder.findRequiredView(source, R.id.seeMoreButton, "field 'seeMoreButton'");
    target.seeMoreButton = finder.castView(view, R.id.seeMoreButton, "field 'seeMoreButton'");
    view = finder.findRequiredView(source, R.id.contentRecyclerView, "field 'contentRecyclerView'");
    target.contentRecyclerView = finder.castView(view, R.id.contentRecyclerView, "field 'contentRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyLibraryCatalogAdapter.MyLibraryCatalogViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.topicPanelTextTitle = null;
      target.seeMoreButton = null;
      target.contentRecyclerView = null;
    }
  }
}
