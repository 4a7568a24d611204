package unnamed;

import app.data.ServiceHub;
import app.model.Channel;

/**
 * Requests made for a channel after its first minute of play: the channel, alone or as a member of
 * its group, becomes the most recently watched.
 */
public final class ChannelCallbacks extends n1.p.c.k implements n1.p.b.l<Channel, n1.k> {
    public static final ChannelCallbacks onSingle = new ChannelCallbacks();
    public static final ChannelCallbacks onGroup = new ChannelCallbacks();

    public ChannelCallbacks() {
        super(1);
    }

    @Override
    public n1.k invoke(Channel channel) {
        ServiceHub.groupRepo.watched(channel);
        return n1.k.a;
    }
}
