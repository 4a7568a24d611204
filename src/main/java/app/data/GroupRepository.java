package app.data;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import studio.scillarium.ottnavigatot.R;

import app.App;
import app.catalog.groups.ListGroup;
import app.model.Category;
import app.model.Channel;
import app.model.GroupKind;
import app.source.playlist.Playlist;

/**
 * The groups that the channel list shows, and the channels watched lately.
 */
public final class GroupRepository {
    public final PlaylistRepository playlists;
    public final Category rootCategory = new Category("root", "", null, false, 0, 0, Long.MAX_VALUE);
    /** Most recently watched first. */
    public final List<Channel> recent = new CopyOnWriteArrayList<>();

    public GroupRepository(PlaylistRepository playlists) {
        this.playlists = playlists;
        refresh();
    }

    /** The root holds each playlist shown as a folder, and the groups of the others. */
    public final void refresh() {
        rootCategory.children.clear();
        for (Playlist playlist : playlists.playlists) {
            if (playlist.visible) {
                rootCategory.children.add(playlist.root);
            } else {
                rootCategory.children.addAll(playlist.root.children);
            }
        }
    }

    public final ListGroup recentGroup() {
        ListGroup group = new ListGroup(rootCategory, GroupKind.Recent);
        group.epg.setTitle(App.getApp().getString(R.string.category_recent));
        for (Channel channel : recent) {
            group.children.add(new ListGroup(channel));
        }
        return group;
    }

    public final void watched(Channel channel) {
        recent.remove(channel);
        recent.add(0, channel);
    }

    /** A group of the groups and channels whose names hold the text, or null when none does. */
    public final ListGroup search(String text) {
        Category found = new Category("search", text, null, false, 0, 0, Long.MAX_VALUE);
        collect(rootCategory, text.toLowerCase(Locale.ROOT), found);
        return found.children.isEmpty() && found.channels.isEmpty() ? null : new ListGroup(found, GroupKind.Category);
    }

    private static void collect(Category category, String text, Category found) {
        for (Category child : category.children) {
            if (child.title.toLowerCase(Locale.ROOT).contains(text)) {
                found.children.add(child);
            }
            collect(child, text, found);
        }
        for (Channel channel : category.channels) {
            if (channel.name.toLowerCase(Locale.ROOT).contains(text)) {
                found.channels.add(channel);
            }
        }
    }
}
