package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Run once the user confirmed: unchecks the protected channel of the toggle.
 */
public final class ConfirmedToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChannelToggleAction action;

    public ConfirmedToggleAction(ChannelToggleAction action) {
        super(0);
        this.action = action;
    }

    @Override
    public Unit invoke() {
        return ChannelDisableAction.INSTANCE.invoke(action.channel);
    }
}
