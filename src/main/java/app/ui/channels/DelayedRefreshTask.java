/*
 * Runnable posted by PlaylistUpdateAction that refreshes the owner's host fragment later, logging
 * any exception instead of letting it escape.
 */
package app.ui.channels;

import java.lang.ref.WeakReference;

import base.platform.AppEnvironment;

public final class DelayedRefreshTask implements Runnable {
    public final PlaylistUpdateAction action;

    public DelayedRefreshTask(WeakReference weakRef, WeakReference lifecycleScope, PlaylistUpdateAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            this.action.owner.host.fragment.refresh();
        } catch (Exception e2) {
            AppEnvironment.INSTANCE.logError(e2, null);
        }
    }
}
