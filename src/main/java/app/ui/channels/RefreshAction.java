/*
 * Callback that refreshes the playlist owner's host fragment inline, without the posting and error
 * logging that DelayedRefreshTask adds.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final PlaylistOwner owner;

    public RefreshAction(PlaylistOwner playlistOwner) {
        super(0);
        this.owner = playlistOwner;
    }

    @Override
    public Unit invoke() {
        this.owner.host.fragment.refresh();
        return Unit.INSTANCE;
    }
}
