package app.ui.channels;

/**
 * The channel list whose header SubtitleUpdater writes.
 */
public final class SubtitleOwner {
    public final ChannelListFragment fragment;

    public SubtitleOwner(ChannelListFragment fragment) {
        this.fragment = fragment;
    }
}
