/*
 * Binds a device row's icon and two text views into DeviceHolder's fields by resource id, each
 * looked up with findRequiredView and cast with castView. It returns an Unbinder that sets the
 * three fields back to null.
 */
package tv.lorritro.launcher.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class DeviceListAdapter$DeviceHolder$$ViewBinder<T extends tv.lorritro.launcher.ui.dialog.DeviceListAdapter.DeviceHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.imgDevice, "field 'imgDevice'");
    target.imgDevice = finder.castView(view, R.id.imgDevice, "field 'imgDevice'");
    view = finder.findRequiredView(source, R.id.textDeviceName, "field 'textDeviceName'");
    target.textDeviceName = finder.castView(view, R.id.textDeviceName, "field 'textDeviceName'");
    view = finder.findRequiredView(source, R.id.textDeviceDesc, "field 'textDeviceDesc'");
    target.textDeviceDesc = finder.castView(view, R.id.textDeviceDesc, "field 'textDeviceDesc'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.lorritro.launcher.ui.dialog.DeviceListAdapter.DeviceHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails with
      // IllegalStateException rather than clearing a holder twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imgDevice = null;
      target.textDeviceName = null;
      target.textDeviceDesc = null;
    }
  }
}
