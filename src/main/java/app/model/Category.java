package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of channels in a playlist, which may hold groups of its own.
 */
public final class Category implements Serializable {
    public final String id;
    public final String title;
    public final String imageUrl;
    /** Adult content, left out while DisableAdult is on. */
    public final boolean hidden;
    public final int priority;
    /** Place among its sibling groups in the playlist. */
    public final int position;
    /** Time (ms) from which the group is no longer shown. */
    public final long expiry;
    public final List<Category> children = new ArrayList<>();
    public final List<Channel> channels = new ArrayList<>();

    public Category(String id, String title, String imageUrl, boolean hidden, int priority, int position, long expiry) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.hidden = hidden;
        this.priority = priority;
        this.position = position;
        this.expiry = expiry;
    }
}
