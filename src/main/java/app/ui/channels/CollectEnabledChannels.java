/*
 * Callback applied per channel that appends the channel to the caller's list when its shared state
 * has enabled exactly TRUE. A null or FALSE value leaves it out, and repeated calls add
 * duplicates.
 */
package app.ui.channels;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.ServiceHub;
import app.model.Channel;

public final class CollectEnabledChannels extends Lambda<Unit> implements Function1<Channel, Unit> {
    public final ArrayList matches;

    public CollectEnabledChannels(ArrayList matches) {
        super(1);
        this.matches = matches;
    }

    @Override
    public Unit invoke(Channel channel) {
        Intrinsics.checkNotNullParameter(channel, "it");
        if (Intrinsics.areEqual(ServiceHub.channelStates.stateOf(channel).enabled, Boolean.TRUE)) {
            this.matches.add(channel);
        }
        return Unit.INSTANCE;
    }
}
