package tv.ott.app.data.group;

import java.util.ArrayList;
import java.util.List;

import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.model.Channel;

/**
 * Channels listed under one name in several groups are one channel's group.
 */
public final class ChannelGrouping {
    /** The channels named as this one, itself included, or null when it stands alone. */
    public static List<Channel> members(Channel channel) {
        List<Channel> members = new ArrayList<>();
        for (Channel other : PlaylistRepository.channelsOf(ServiceHub.playlistRepo, ServiceHub.groupRepo.rootCategory, false, false, 6)) {
            if (other.name.equalsIgnoreCase(channel.name)) {
                members.add(other);
            }
        }
        return members.size() > 1 ? members : null;
    }
}
