package app.ui.channels;

/**
 * Refreshes immediately on the calling thread, without the exception logging DelayedRefreshTask
 * adds.
 */
public final class RefreshAction extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final PlaylistOwner owner;

    public RefreshAction(PlaylistOwner playlistOwner) {
        super(0);
        this.owner = playlistOwner;
    }

    @Override
    public n1.k invoke() {
        this.owner.host.fragment.refresh();
        return n1.k.a;
    }
}
