/*
 * Resets a channel state's flagged field to null, not FALSE, which is the opposite step to
 * SetFlagAction; a single stateless INSTANCE is shared.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ChannelState;

public final class ClearStateAction extends Lambda<Unit> implements Function1<ChannelState, Unit> {
    public static final ClearStateAction INSTANCE = new ClearStateAction();

    public ClearStateAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        state.flagged = null;
        return Unit.INSTANCE;
    }
}
