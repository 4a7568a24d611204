/*
 * Checks one channel in the shared channel-state store, with a single stateless INSTANCE shared by
 * all callers.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ChannelState;
import app.data.ServiceHub;
import app.model.Channel;

public final class ChannelEnableAction extends Lambda<Unit> implements Function1<Channel, Unit> {
    public static final ChannelEnableAction INSTANCE = new ChannelEnableAction();

    public ChannelEnableAction() {
        super(1);
    }

    @Override
    public Unit invoke(Channel ch) {
        Intrinsics.checkNotNullParameter(ch, "ch");
        ChannelState state = ServiceHub.channelStates.stateOf(ch);
        // areEqual treats null as different from TRUE, so an unset checked value is updated too;
        // only an explicit TRUE skips it.
        if (!Intrinsics.areEqual(state.checked, Boolean.TRUE)) {
            state.update(new SetCheckedAction(true, ch));
        }
        return Unit.INSTANCE;
    }
}
