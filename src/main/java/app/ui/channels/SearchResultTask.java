/*
 * Runnable that finishes a search by opening the found group in the fragment, or by showing the
 * nothing-found message when no group was found; exceptions are logged.
 */
package app.ui.channels;

import java.lang.ref.WeakReference;

import studio.scillarium.ottnavigatot.R;

import app.App;
import app.catalog.groups.ListGroup;
import app.common.Toaster;
import base.platform.AppEnvironment;

public final class SearchResultTask implements Runnable {
    public final ChannelListFragment.SearchOwner owner;
    public final ListGroup item;

    public SearchResultTask(WeakReference weakRef, WeakReference lifecycleScope, ChannelListFragment.SearchOwner owner, ListGroup item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            // The loader is hidden before branching, so it disappears whether or not a result
            // exists.
            owner.loader.hide();
            ListGroup result = item;
            if (result != null) {
                ChannelListFragment.open(owner.fragment, result, null, false, 6);
            } else {
                Toaster.INSTANCE.showMessage(owner.fragment.getActivity(), App.getApp().getString(R.string.error_search_nothing_found));
            }
        } catch (Exception e2) {
            AppEnvironment.INSTANCE.logError(e2, null);
        }
    }
}
