/*
 * Commits a change to the owner's playlist: clears its pending flag, sets visibility from the
 * ShowPlaylists preference, saves it, queues a group refresh for it and finally posts a fragment
 * refresh.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.data.PlaylistRefreshAction;
import app.data.ServiceHub;
import app.prefs.PrefKey;
import app.source.playlist.Playlist;
import app.source.playlist.PlaylistSettings;
import base.platform.AppEnvironment;

public final class PlaylistUpdateAction extends Lambda<Unit> implements Function0<Unit> {
    public final PlaylistOwner owner;

    public PlaylistUpdateAction(PlaylistOwner playlistOwner) {
        super(0);
        this.owner = playlistOwner;
    }

    @Override
    public Unit invoke() {
        Playlist playlist = this.owner.playlist;
        playlist.pending = false;
        PlaylistSettings.applyVisibility(playlist, PrefKey.ShowPlaylists.bool());
        ServiceHub serviceHub = ServiceHub.INSTANCE;
        // The save comes before the refresh action is queued, so that action is created only after
        // the playlist has been stored.
        ServiceHub.playlistRepo.save(this.owner.playlist, EmptyList.INSTANCE, false);
        serviceHub.post(10, new PlaylistRefreshAction(ServiceHub.groupRepo, this.owner.playlist));
        // The fragment refresh runs later through the main handler, not inline, and
        // DelayedRefreshTask logs any failure it hits.
        AppEnvironment.mainHandler.getValue().post(new DelayedRefreshTask(null, null, this));
        return Unit.INSTANCE;
    }
}
