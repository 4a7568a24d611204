package app.ui.channels;

/**
 * The channel list whose header NameUpdater writes.
 */
public final class NameOwner {
    public final ChannelListFragment fragment;

    public NameOwner(ChannelListFragment fragment) {
        this.fragment = fragment;
    }
}
