/*
 * A Runnable around GroupRepository.refresh, which rebuilds the root's groups from each playlist's
 * current visible flag.
 */
package app.data;

import app.source.playlist.Playlist;

/**
 * Rebuilds the shown groups after a playlist changed.
 */
public final class PlaylistRefreshAction implements Runnable {
    public final GroupRepository groups;
    public final Playlist playlist;

    public PlaylistRefreshAction(GroupRepository groups, Playlist playlist) {
        this.groups = groups;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        groups.refresh();
    }
}
