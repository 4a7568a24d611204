/*
 * Unchecks one channel in the shared channel-state store, with a single stateless INSTANCE shared
 * by all callers.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ChannelState;
import app.data.ServiceHub;
import app.model.Channel;

public final class ChannelDisableAction extends Lambda<Unit> implements Function1<Channel, Unit> {
    public static final ChannelDisableAction INSTANCE = new ChannelDisableAction();

    public ChannelDisableAction() {
        super(1);
    }

    @Override
    public Unit invoke(Channel ch) {
        Intrinsics.checkNotNullParameter(ch, "ch");
        ChannelState state = ServiceHub.channelStates.stateOf(ch);
        // areEqual treats null as different from FALSE, so a state with checked unset is still
        // updated; only an explicit FALSE skips it.
        if (!Intrinsics.areEqual(state.checked, Boolean.FALSE)) {
            state.update(new SetCheckedAction(false, ch));
        }
        return Unit.INSTANCE;
    }
}
