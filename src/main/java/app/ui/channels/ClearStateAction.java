package app.ui.channels;

import app.data.ChannelState;

/**
 * Sets flagged to null rather than FALSE; checked and enabled are left as they are.
 */
public final class ClearStateAction extends n1.p.c.k implements n1.p.b.l<ChannelState, n1.k> {
    public static final ClearStateAction INSTANCE = new ClearStateAction();

    public ClearStateAction() {
        super(1);
    }

    @Override
    public n1.k invoke(ChannelState state) {
        n1.p.c.j.e(state, "it");
        state.flagged = null;
        return n1.k.a;
    }
}
