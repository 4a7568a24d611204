package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.model.Channel;

/**
 * Requests made for a channel after its first minute of play: the channel, alone or as a member of
 * its group, becomes the most recently watched.
 */
public final class ChannelCallbacks extends Lambda<Unit> implements Function1<Channel, Unit> {
    public static final ChannelCallbacks onSingle = new ChannelCallbacks();
    public static final ChannelCallbacks onGroup = new ChannelCallbacks();

    public ChannelCallbacks() {
        super(1);
    }

    @Override
    public Unit invoke(Channel channel) {
        ServiceHub.groupRepo.watched(channel);
        return Unit.INSTANCE;
    }
}
