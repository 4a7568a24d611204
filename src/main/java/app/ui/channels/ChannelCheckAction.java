/*
 * Scans a category's channels for protected ones and then runs a prepared ConfirmAction, either at
 * once or behind a confirmation prompt.
 */
package app.ui.channels;

import android.app.Activity;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.common.Toaster;
import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.model.Category;
import app.model.Channel;

public final class ChannelCheckAction extends Lambda<Unit> implements Function0<Unit> {
    public final Category group;
    public final Activity activity;

    public ChannelCheckAction(Category category, Activity activity) {
        super(0);
        this.group = category;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // The action is built before the scan, so the same instance either runs directly or is
        // wrapped for the prompt's callback.
        ConfirmAction confirm = new ConfirmAction(1, this);
        List channels = PlaylistRepository.channelsOf(ServiceHub.playlistRepo, this.group, false, false, 6);
        // The loop stops at the first protected channel; an empty list leaves the flag false, so
        // the action runs with no prompt.
        boolean hasProtected = false;
        Iterator it = channels.iterator();
        while (it.hasNext()) {
            if (((Channel) it.next()).isProtected()) {
                hasProtected = true;
                break;
            }
        }
        if (hasProtected) {
            Toaster.INSTANCE.showConfirm(activity, true, new ConfirmAction(0, confirm));
        } else {
            confirm.invoke();
        }
        return Unit.INSTANCE;
    }
}
