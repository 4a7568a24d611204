package app.ui.channels;

import app.source.playlist.Playlist;

/**
 * A playlist and the channel list's group loader that shows it.
 */
public final class PlaylistOwner {
    public final Playlist playlist;
    public final ChannelListFragment.GroupLoader host;

    public PlaylistOwner(Playlist playlist, ChannelListFragment.GroupLoader host) {
        this.playlist = playlist;
        this.host = host;
    }
}
