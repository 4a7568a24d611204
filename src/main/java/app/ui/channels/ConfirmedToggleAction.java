package app.ui.channels;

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
        return ChannelDisableAction.INSTANCE.invoke(action.channel);
    }
}
