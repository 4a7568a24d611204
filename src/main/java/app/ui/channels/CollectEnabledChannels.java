package app.ui.channels;

import java.util.ArrayList;

import app.data.ServiceHub;
import app.model.Channel;

/**
 * Reads the enabled value, not checked, and appends each passing channel to the list the caller
 * supplies.
 */
public final class CollectEnabledChannels extends n1.p.c.k implements n1.p.b.l<Channel, n1.k> {
    public final ArrayList matches;

    public CollectEnabledChannels(ArrayList matches) {
        super(1);
        this.matches = matches;
    }

    @Override
    public n1.k invoke(Channel channel) {
        n1.p.c.j.e(channel, "it");
        if (n1.p.c.j.a(ServiceHub.channelStates.stateOf(channel).enabled, Boolean.TRUE)) {
            this.matches.add(channel);
        }
        return n1.k.a;
    }
}
