package app.ui.channels;

import app.data.ChannelState;
import app.model.Channel;

/**
 * Sets a channel's checked state.
 */
public final class SetCheckedAction extends n1.p.c.k implements n1.p.b.l<ChannelState, n1.k> {
    public final boolean checked;
    public final Channel channel;

    public SetCheckedAction(boolean checked, Channel channel) {
        super(1);
        this.checked = checked;
        this.channel = channel;
    }

    @Override
    public n1.k invoke(ChannelState state) {
        n1.p.c.j.e(state, "it");
        state.checked = checked;
        return n1.k.a;
    }
}
