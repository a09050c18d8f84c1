/*
 * Binds and clears the four view fields of a package-row holder. bind looks up each view by id in
 * the source through the Finder, casts it into the matching holder field, and returns an
 * InnerUnbinder that keeps the same holder. A later unbind call nulls those four fields and drops
 * the holder, so bind has to come first and each unbinder clears its holder once.
 */
package tv.lorritro.launcher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class PackageItemAdapter$PackageItemViewHolder$$ViewBinder<T extends PackageItemAdapter.PackageItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the lookup's error, so a layout that lacks this id fails
    // here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.packageImageView, "field 'packageImageView'");
    target.packageImageView = finder.castView(view, R.id.packageImageView, "field 'packageImageView'");
    view = finder.findRequiredView(source, R.id.packageNameTextView, "field 'packageNameTextView'");
    target.packageNameTextView = finder.castView(view, R.id.packageNameTextView, "field 'packageNameTextView'");
    view = finder.findRequiredView(source, R.id.packageExpTextView, "field 'packageExpTextView'");
    target.packageExpTextView = finder.castView(view, R.id.packageExpTextView, "field 'packageExpTextView'");
    view = finder.findRequiredView(source, R.id.packageDescriptionTextView, "field 'packageDescriptionTextView'");
    target.packageDescriptionTextView = finder.castView(view, R.id.packageDescriptionTextView, "field 'packageDescriptionTextView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder, which the bind method returns in place of
   * this one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PackageItemAdapter.PackageItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so clearing twice is reported rather
      // than ignored.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.unbind(this.target);
      this.target = null;
    }

    /**
     * Receives the holder before target is set to null, so an override can clear further fields on
     * the same object.
     */
    protected void unbind(T target) {
      target.packageImageView = null;
      target.packageNameTextView = null;
      target.packageExpTextView = null;
      target.packageDescriptionTextView = null;
    }
  }
}
