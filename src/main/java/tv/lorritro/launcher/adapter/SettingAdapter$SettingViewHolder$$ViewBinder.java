/*
 * Binds and clears the four view fields of a setting-tile holder: the border frame, icon image,
 * name text and name background. bind fetches each required view by id from the source, casts it
 * into the holder field, and returns an InnerUnbinder that keeps the holder. That unbinder's
 * unbind nulls the same four fields and forgets the holder, so it works once per bind.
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

public class SettingAdapter$SettingViewHolder$$ViewBinder<T extends SettingAdapter.SettingViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field text if the layout has no view with this id, so
    // every field is non-null after bind returns.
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

  /**
   * Overridable so a subclass can return its own unbinder type from bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingAdapter.SettingViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once target is null a repeat call throws, making a double unbind an error instead of a
      // silent no-op.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.unbind(this.target);
      this.target = null;
    }

    /**
     * Called with the still-held holder just before the reference is dropped; overrides can clear
     * extra fields here.
     */
    protected void unbind(T target) {
      target.appBannerImageView = null;
      target.appBorder = null;
      target.appNameTextView = null;
      target.appNameBackground = null;
    }
  }
}
