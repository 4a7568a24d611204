/*
 * Marks a channel state by setting flagged to TRUE, the opposite step to ClearStateAction, which
 * resets it to null; a single stateless INSTANCE is shared.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ChannelState;

public final class SetFlagAction extends Lambda<Unit> implements Function1<ChannelState, Unit> {
    public static final SetFlagAction INSTANCE = new SetFlagAction();

    public SetFlagAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        state.flagged = Boolean.TRUE;
        return Unit.INSTANCE;
    }
}
