/*
 * Applies a fixed checked flag to a channel state it is handed; the flag and channel are captured
 * when it is built.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ChannelState;
import app.model.Channel;

/**
 * Sets a channel's checked state.
 */
public final class SetCheckedAction extends Lambda<Unit> implements Function1<ChannelState, Unit> {
    public final boolean checked;
    public final Channel channel;

    public SetCheckedAction(boolean checked, Channel channel) {
        super(1);
        this.checked = checked;
        this.channel = channel;
    }

    @Override
    public Unit invoke(ChannelState state) {
        // A null state throws here before any field is written.
        Intrinsics.checkNotNullParameter(state, "it");
        // Only the state's flag changes; the captured channel is not read.
        state.checked = checked;
        return Unit.INSTANCE;
    }
}
