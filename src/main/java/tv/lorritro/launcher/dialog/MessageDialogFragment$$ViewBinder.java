/*
 * Binds MessageDialogFragment's five view fields to views found in a given source and returns an
 * Unbinder that later clears them. bind() looks up each id with findRequiredView, casts the view
 * to the field's type and assigns it. InnerUnbinder keeps the target until unbind() nulls every
 * field, and unbind() may run only once per bind.
 */
package tv.lorritro.launcher.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class MessageDialogFragment$$ViewBinder<T extends MessageDialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that subclasses can supply their own unbinder through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textMessage, "field 'textMessage'");
    target.textMessage = finder.castView(view, R.id.textMessage, "field 'textMessage'");
    view = finder.findRequiredView(source, R.id.buttonOK, "field 'buttonOK'");
    target.buttonOK = finder.castView(view, R.id.buttonOK, "field 'buttonOK'");
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel'");
    target.buttonCancel = finder.castView(view, R.id.buttonCancel, "field 'buttonCancel'");
    view = finder.findRequiredView(source, R.id.imageLogo, "field 'imageLogo'");
    target.imageLogo = finder.castView(view, R.id.imageLogo, "field 'imageLogo'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MessageDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind() call throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textTitle = null;
      target.textMessage = null;
      target.buttonOK = null;
      target.buttonCancel = null;
      target.imageLogo = null;
    }
  }
}
