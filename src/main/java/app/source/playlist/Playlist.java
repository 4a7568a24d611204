package app.source.playlist;

import app.model.Category;

/**
 * A playlist: its groups are the children of its root.
 */
public final class Playlist {
    public final String name;
    public final Category root;
    /** Loaded but not yet taken in by the user. */
    public boolean pending;
    /** Shown at the root as a folder of its own rather than as its groups. */
    public boolean visible;

    public Playlist(String name, Category root) {
        this.name = name;
        this.root = root;
    }
}
