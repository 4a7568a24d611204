package app.ui.channels;

import app.data.ChannelState;

/**
 * Sets flagged to TRUE. ClearStateAction resets the same field to null.
 */
public final class SetFlagAction extends n1.p.c.k implements n1.p.b.l<ChannelState, n1.k> {
    public static final SetFlagAction INSTANCE = new SetFlagAction();

    public SetFlagAction() {
        super(1);
    }

    @Override
    public n1.k invoke(ChannelState state) {
        n1.p.c.j.e(state, "it");
        state.flagged = Boolean.TRUE;
        return n1.k.a;
    }
}
