/*
 * Fills MoreAppActivity's four header view fields from a source and returns an unbinder that later
 * sets those same fields back to null. Each id is found with findRequiredView, cast to the field's
 * type and assigned. The returned InnerUnbinder keeps the target until its single allowed unbind
 * call.
 */
package tv.lorritro.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class MoreAppActivity$$ViewBinder<T extends MoreAppActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails at bind time if the source has no view with this id. The quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.brandLogoImageView, "field 'brandLogoImageView'");
    target.brandLogoImageView = finder.castView(view, R.id.brandLogoImageView, "field 'brandLogoImageView'");
    view = finder.findRequiredView(source, R.id.currentDateTextClock, "field 'currentDateTextClock'");
    target.currentDateTextClock = finder.castView(view, R.id.currentDateTextClock, "field 'currentDateTextClock'");
    view = finder.findRequiredView(source, R.id.currentTimeTextClock, "field 'currentTimeTextClock'");
    target.currentTimeTextClock = finder.castView(view, R.id.currentTimeTextClock, "field 'currentTimeTextClock'");
    view = finder.findRequiredView(source, R.id.informationTextView, "field 'informationTextView'");
    target.informationTextView = finder.castView(view, R.id.informationTextView, "field 'informationTextView'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass can supply an InnerUnbinder that overrides unbind(T) to clear
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoreAppActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.brandLogoImageView = null;
      target.currentDateTextClock = null;
      target.currentTimeTextClock = null;
      target.informationTextView = null;
    }
  }
}
