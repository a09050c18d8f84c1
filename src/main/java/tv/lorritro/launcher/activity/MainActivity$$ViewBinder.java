/*
 * Fills MainActivity's four header view fields from a source and returns an unbinder that later
 * sets those same fields back to null. bind looks up each id with findRequiredView, casts the view
 * to the field's type and assigns it. The returned InnerUnbinder keeps the target until unbind is
 * called, and a second call throws.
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

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails at bind time if the source has no view with this id, so the field is
    // never left unset. The quoted text names the field in that failure message.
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
   * Protected factory so a subclass can return its own InnerUnbinder, for example one that clears
   * extra fields in an overridden unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The reference is cleared after the first call, so each unbinder clears the fields at most
      // once. A repeated call throws instead of silently doing nothing.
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
