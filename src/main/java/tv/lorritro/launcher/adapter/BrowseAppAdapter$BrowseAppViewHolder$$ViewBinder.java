/*
 * Fills the banner image and name text fields of a browse-app holder from its item view, and hands
 * back an unbinder that nulls both. Each lookup is by id and is required, so a layout lacking
 * either id makes bind fail.
 */
package tv.lorritro.launcher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class BrowseAppAdapter$BrowseAppViewHolder$$ViewBinder<T extends BrowseAppAdapter.BrowseAppViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.appBannerImageView, "field 'appBannerImageView'");
    target.appBannerImageView = finder.castView(view, R.id.appBannerImageView, "field 'appBannerImageView'");
    view = finder.findRequiredView(source, R.id.appNameTextView, "field 'appNameTextView'");
    target.appNameTextView = finder.castView(view, R.id.appNameTextView, "field 'appNameTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BrowseAppAdapter.BrowseAppViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once: the target reference is dropped after clearing, and any later call
      // throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the two fields that bind set.
     */
    protected void unbind(T target) {
      target.appBannerImageView = null;
      target.appNameTextView = null;
    }
  }
}
