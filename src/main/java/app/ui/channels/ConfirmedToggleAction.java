package app.ui.channels;

import app.data.ChannelState;
import app.data.ServiceHub;

/**
 * Run once the user confirmed: unchecks the protected channel of the toggle.
 */
public final class ConfirmedToggleAction extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final ChannelToggleAction action;

    public ConfirmedToggleAction(ChannelToggleAction action) {
        super(0);
        this.action = action;
    }

    @Override
    public n1.k invoke() {
        ChannelState state = ServiceHub.channelStates.stateOf(action.channel);
        if (!n1.p.c.j.a(state.checked, Boolean.FALSE)) {
            state.update(new SetCheckedAction(false, action.channel));
        }
        return n1.k.a;
    }
}
