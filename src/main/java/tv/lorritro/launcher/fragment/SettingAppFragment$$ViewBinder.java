/*
 * Binds two views of SettingAppFragment into its fields and returns an unbinder that clears them.
 * bind finds each required view by id in the source, casts it to the field's type and assigns it,
 * with the field name used in error messages. The unbinder keeps the target until unbind is
 * called, then nulls both fields and drops the target.
 */
package tv.lorritro.launcher.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.lorritro.launcher.R;

public class SettingAppFragment$$ViewBinder<T extends SettingAppFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.browseAppRecyclerView, "field 'browseAppRecyclerView'");
        target.browseAppRecyclerView = finder.castView(view, R.id.browseAppRecyclerView, "field 'browseAppRecyclerView'");
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");

        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SettingAppFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Because target is nulled after the first unbind, a second call throws instead of
            // clearing fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
    
            target.browseAppRecyclerView = null;
            target.titleTextView = null;

        }
    }
}
