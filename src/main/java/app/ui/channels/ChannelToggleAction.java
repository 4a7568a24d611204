/*
 * Handles a channel toggle request, sending a protected channel through a confirmation prompt to
 * ConfirmedToggleAction and unchecking any other channel directly.
 */
package app.ui.channels;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.Toaster;
import app.data.ChannelState;
import app.data.ServiceHub;
import app.model.Channel;

public final class ChannelToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final Channel channel;
    public final Activity activity;

    public ChannelToggleAction(Channel channel, Activity activity) {
        super(0);
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        if (channel.isProtected()) {
            Toaster.INSTANCE.showConfirm(activity, true, new ConfirmedToggleAction(this));
        } else {
            ChannelState state = ServiceHub.channelStates.stateOf(channel);
            // As in ChannelDisableAction, an explicit FALSE skips the update, while null or TRUE
            // leads to the channel being set unchecked.
            if (!Intrinsics.areEqual(state.checked, Boolean.FALSE)) {
                state.update(new SetCheckedAction(false, channel));
            }
        }
        return Unit.INSTANCE;
    }
}
