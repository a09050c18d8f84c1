/*
 * Binds the device dialog's views into the fragment's package-visible fields by resource id, and
 * returns an Unbinder that sets those five fields back to null. bind looks up each view with
 * findRequiredView and, for typed fields, passes it through castView; the quoted field
 * descriptions are what those calls use in their error messages. The returned unbinder can be used
 * once only.
 */
package tv.lorritro.launcher.ui.dialog;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class DeviceDialogFragment$$ViewBinder<T extends tv.lorritro.launcher.ui.dialog.DeviceDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // deviceLayout is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.deviceLayout, "field 'deviceLayout'");
    target.deviceLayout = view;
    view = finder.findRequiredView(source, R.id.textDeviceLimit, "field 'textDeviceLimit'");
    target.textDeviceLimit = finder.castView(view, R.id.textDeviceLimit, "field 'textDeviceLimit'");
    view = finder.findRequiredView(source, R.id.listDevice, "field 'listDevice'");
    target.listDevice = finder.castView(view, R.id.listDevice, "field 'listDevice'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.btnClose, "field 'btnClose'");
    return unbinder;
  }

  /**
   * A subclass can override this to supply an InnerUnbinder subclass that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.lorritro.launcher.ui.dialog.DeviceDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing the
      // fragment's fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.deviceLayout = null;
      target.textDeviceLimit = null;
      target.listDevice = null;
      target.progressBar = null;
      target.btnClose = null;
    }
  }
}
