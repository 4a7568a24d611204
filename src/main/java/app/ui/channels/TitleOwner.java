package app.ui.channels;

/**
 * The channel list whose header TitleUpdater writes.
 */
public final class TitleOwner {
    public final ChannelListFragment fragment;

    public TitleOwner(ChannelListFragment fragment) {
        this.fragment = fragment;
    }
}
