package app.ui.channels;

import app.common.Settings;
import app.data.PlaylistRefreshAction;
import app.data.ServiceHub;
import app.prefs.PrefKey;
import app.source.playlist.Playlist;
import app.source.playlist.PlaylistSettings;
import base.platform.AppEnvironment;

/**
 * Clears pending, applies ShowPlaylists visibility, saves, posts a group refresh with code 10,
 * then queues a fragment refresh.
 */
public final class PlaylistUpdateAction extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final PlaylistOwner owner;

    public PlaylistUpdateAction(PlaylistOwner playlistOwner) {
        super(0);
        this.owner = playlistOwner;
    }

    @Override
    public n1.k invoke() {
        Playlist playlist = this.owner.playlist;
        // pending is cleared before save, so the saved playlist carries the cleared flag.
        playlist.pending = false;
        PlaylistSettings.applyVisibility(playlist, PrefKey.ShowPlaylists.bool());
        ServiceHub serviceHub = ServiceHub.INSTANCE;
        ServiceHub.playlistRepo.save(this.owner.playlist, n1.l.l.d, false);
        serviceHub.post(10, new PlaylistRefreshAction(ServiceHub.groupRepo, this.owner.playlist));
        Settings settings = Settings.INSTANCE;
        AppEnvironment environment = AppEnvironment.INSTANCE;
        // Posting defers the refresh to the main looper, whichever thread calls invoke.
        AppEnvironment.mainHandler.getValue().post(new DelayedRefreshTask(null, null, this));
        return n1.k.a;
    }
}
