/*
 * Runnable run when a group search finds nothing; any exception, including a missing textDirName,
 * is logged instead of thrown.
 */
package app.ui.channels;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import studio.scillarium.ottnavigatot.R;

import app.App;
import app.common.Toaster;
import base.platform.AppEnvironment;

/**
 * Shows the nothing-found message and moves focus to textDirName. It is skipped when the view is
 * collected or not attached to a window.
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
            // A null viewRef skips both checks, so the message and focus run with no view test at
            // all.
            if (weakReference != null) {
                View view = (View) weakReference.get();
                if (view == null) {
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(view, "viewRef.get() ?: return@Runnable");
                if (!ViewCompat.isAttachedToWindow(view)) {
                    return;
                }
            }
            Toaster.INSTANCE.showMessage(owner.fragment.getActivity(), App.getApp().getString(R.string.error_search_nothing_found));
            // textDirName is a late-initialized field; if unset, the helper throws and the catch
            // logs it, after the toast has shown but before focus moves.
            TextView textView = owner.fragment.textDirName;
            if (textView != null) {
                textView.requestFocus();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("textDirName");
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
            return;
        }
    }
}
