/*
 * Gates a channel switch. Protected channels go through a confirmation first, others switch at
 * once.
 */
package tv.ott.app.util;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.common.Toaster;
import app.model.Channel;
import tv.ott.app.data.SwitchQueue;

/**
 * Switches to a channel, after the user confirms when the channel is protected.
 */
public final class ChannelSwitcher {
    public static final ChannelSwitcher INSTANCE = new ChannelSwitcher();

    public final void switchTo(Activity activity, final Channel channel, SwitchQueue.SwitchRequest request, final Function1<Channel, Unit> onSwitch) {
        // go wraps onSwitch so the same call can run now or after confirming.
        Function0<Unit> go = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return onSwitch.invoke(channel);
            }
        };
        if (channel.isProtected()) {
            // The switch runs only if the user confirms.
            Toaster.INSTANCE.showConfirm(activity, true, go);
        } else {
            // An unprotected channel switches at once on the caller's thread.
            go.invoke();
        }
    }
}
