package app.source.playlist;

/**
 * Applies the ShowPlaylists setting to a playlist.
 */
public final class PlaylistSettings {
    public static void applyVisibility(Playlist playlist, boolean showPlaylists) {
        playlist.visible = showPlaylists;
    }
}
