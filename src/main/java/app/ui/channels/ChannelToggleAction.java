package app.ui.channels;

import android.app.Activity;

import app.common.Toaster;
import app.data.ChannelState;
import app.data.ServiceHub;
import app.model.Channel;

/**
 * Unchecks a channel, but a protected channel only gets a confirmation here and its state is left
 * untouched.
 */
public final class ChannelToggleAction extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final Channel channel;
    public final Activity activity;

    public ChannelToggleAction(Channel channel, Activity activity) {
        super(0);
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public n1.k invoke() {
        if (channel.isProtected()) {
            // This action itself is handed to ConfirmedToggleAction.
            Toaster.INSTANCE.showConfirm(activity, true, new ConfirmedToggleAction(this));
        } else {
            ChannelState state = ServiceHub.channelStates.stateOf(channel);
            if (!n1.p.c.j.a(state.checked, Boolean.FALSE)) {
                state.update(new SetCheckedAction(false, channel));
            }
        }
        return n1.k.a;
    }
}
