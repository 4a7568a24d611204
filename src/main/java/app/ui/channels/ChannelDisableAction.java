package app.ui.channels;

import app.data.ChannelState;
import app.data.ServiceHub;
import app.model.Channel;

/**
 * Shared instance that unchecks a channel; update is skipped when checked already passes the check
 * against FALSE.
 */
public final class ChannelDisableAction extends n1.p.c.k implements n1.p.b.l<Channel, n1.k> {
    public static final ChannelDisableAction INSTANCE = new ChannelDisableAction();

    public ChannelDisableAction() {
        super(1);
    }

    @Override
    public n1.k invoke(Channel ch) {
        n1.p.c.j.e(ch, "ch");
        ChannelState state = ServiceHub.channelStates.stateOf(ch);
        if (!n1.p.c.j.a(state.checked, Boolean.FALSE)) {
            state.update(new SetCheckedAction(false, ch));
        }
        return n1.k.a;
    }
}
