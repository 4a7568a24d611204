package app.ui.channels;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import studio.scillarium.ottnavigatot.R;

import app.App;
import app.common.Toaster;
import base.platform.AppEnvironment;

/**
 * Shows the nothing-found message and moves focus to textDirName. It is skipped when the view is
 * collected or fails the i1.i.l.n.k check.
 */
public final class EmptySearchFocusTask implements Runnable {
    public final WeakReference viewRef;
    public final ChannelListFragment.GroupLoader owner;

    public EmptySearchFocusTask(WeakReference weakRef, WeakReference lifecycleScope, ChannelListFragment.GroupLoader groupLoader) {
        this.viewRef = weakRef;
        this.owner = groupLoader;
    }

    @Override
    public final void run() {
        try {
            WeakReference weakReference = viewRef;
            if (weakReference != null) {
                View view = (View) weakReference.get();
                if (view == null) {
                    return;
                }
                n1.p.c.j.d(view, "viewRef.get() ?: return@Runnable");
                if (!i1.i.l.n.k(view)) {
                    return;
                }
            }
            Toaster.INSTANCE.showMessage(owner.fragment.e(), App.getApp().getString(R.string.error_search_nothing_found));
            TextView textView = owner.fragment.textDirName;
            if (textView != null) {
                textView.requestFocus();
                return;
            }
            n1.p.c.j.k("textDirName");
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
            return;
        }
        // Reached only when textDirName was null and n1.p.c.j.k returned. throw null raises
        // NullPointerException outside the try, so it is not logged.
        throw null;
    }
}
