package tv.ott.app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.model.Category;
import app.model.Channel;

/**
 * Loads the states of a group's channels ahead of the list that shows them.
 */
public final class ChannelPrefetch implements Function1<Category, Unit> {
    public static final ChannelPrefetch DEFAULT = new ChannelPrefetch();

    @Override
    public Unit invoke(Category category) {
        for (Channel channel : PlaylistRepository.channelsOf(ServiceHub.playlistRepo, category, false, false, 6)) {
            ServiceHub.channelStates.stateOf(channel);
        }
        return Unit.INSTANCE;
    }
}
