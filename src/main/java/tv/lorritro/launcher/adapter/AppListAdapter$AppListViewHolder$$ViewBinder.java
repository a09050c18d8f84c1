/*
 * Fills the four view fields of an app-list item holder from its item view and returns an unbinder
 * that later clears them. bind looks each view up by its id, casts it to the field's type and
 * stores it on the holder; a missing id makes findRequiredView fail with a message naming the
 * field. The returned InnerUnbinder keeps the holder until unbind is called once, which nulls the
 * same four fields.
 */
package tv.lorritro.launcher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class AppListAdapter$AppListViewHolder$$ViewBinder<T extends AppListAdapter.AppListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. createUnbinder is protected, so a subclass can
    // supply its own. It holds only the target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.appBannerImageView, "field 'appBannerImageView'");
    target.appBannerImageView = finder.castView(view, R.id.appBannerImageView, "field 'appBannerImageView'");
    view = finder.findRequiredView(source, R.id.appBorder, "field 'appBorder'");
    target.appBorder = finder.castView(view, R.id.appBorder, "field 'appBorder'");
    view = finder.findRequiredView(source, R.id.appNameTextView, "field 'appNameTextView'");
    target.appNameTextView = finder.castView(view, R.id.appNameTextView, "field 'appNameTextView'");
    view = finder.findRequiredView(source, R.id.appNameBackground, "field 'appNameBackground'");
    target.appNameBackground = finder.castView(view, R.id.appNameBackground, "field 'appNameBackground'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AppListAdapter.AppListViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.appBannerImageView = null;
      target.appBorder = null;
      target.appNameTextView = null;
      target.appNameBackground = null;
    }
  }
}
