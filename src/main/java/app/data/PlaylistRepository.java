/*
 * Reads the bundled JSON playlist once, at construction, into a tree of Category and Channel
 * objects. It wraps that tree in a Playlist whose pending and visible flags come from a private
 * preferences file. channels flattens a category's channels, optionally through its subgroups and
 * in channel order. find searches every playlist by id through channels, and save writes the two
 * flags back under the playlist's name.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

import kotlin.collections.CollectionsKt;

import studio.scillarium.ottnavigatot.R;

import app.model.Category;
import app.model.Channel;
import app.source.playlist.Playlist;
import app.ui.channels.ChannelOrderComparator;

/**
 * The playlists: the one that ships with the app (res/raw/playlist.json), with the state that the
 * user saved for it.
 */
public final class PlaylistRepository {
    public final List<Playlist> playlists = new ArrayList<>();
    private final SharedPreferences store;

    public PlaylistRepository(Context context) {
        store = context.getSharedPreferences("playlists", Context.MODE_PRIVATE);
        // Any failure here, such as malformed JSON or a missing required field, ends construction
        // with IllegalStateException, so no repository exists without a readable playlist.
        try (InputStream in = context.getResources().openRawResource(R.raw.playlist)) {
            // The \A delimiter makes next() return the whole stream as one token. The root
            // category gets position 0.
            Category root = category(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()), 0);
            Playlist playlist = new Playlist(root.title, root);
            // On the first run the defaults are pending true and visible false. The keys are the
            // playlist's name, which is the root's title, plus a suffix.
            playlist.pending = store.getBoolean(playlist.name + ".pending", true);
            playlist.visible = store.getBoolean(playlist.name + ".visible", false);
            playlists.add(playlist);
        } catch (Exception e) {
            throw new IllegalStateException("The playlist can't be read", e);
        }
    }

    private static Category category(JSONObject json, int position) throws JSONException {
        // id and title are required. image defaults to null, hidden to false, priority to 0, and
        // expires to Long.MAX_VALUE, which means the group never expires.
        Category category = new Category(json.getString("id"), json.getString("title"), json.optString("image", null),
                json.optBoolean("hidden"), json.optInt("priority"), position, json.optLong("expires", Long.MAX_VALUE));
        JSONArray groups = json.optJSONArray("groups");
        // Each subgroup's position is its index in this array; a missing array leaves children
        // empty.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            category.children.add(category(groups.getJSONObject(i), i));
        }
        JSONArray channels = json.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject item = channels.getJSONObject(i);
            // Each channel must have an epg array. Each entry becomes one "HH:MM title" schedule
            // line, which Channel.programAt parses by fixed offsets.
            JSONArray epg = item.getJSONArray("epg");
            List<String> schedule = new ArrayList<>();
            for (int k = 0; k < epg.length(); k++) {
                schedule.add(epg.getString(k));
            }
            category.channels.add(new Channel(item.getString("id"), item.getString("name"), item.getString("url"), category, i,
                    item.optBoolean("protected"), schedule));
        }
        return category;
    }

    /**
     * The channels of a category; deep takes those of its groups too, sorted puts them in channel
     * order. Bits 2 and 4 of the mask take the defaults, both true.
     */
    public static List<Channel> channelsOf(PlaylistRepository repo, Category category, boolean deep, boolean sorted, int mask) {
        // A set bit forces its option on rather than replacing the argument: channelsOf(repo, c,
        // false, false, 6) returns c's channels deep and sorted.
        return repo.channels(category, (mask & 2) != 0 || deep, (mask & 4) != 0 || sorted);
    }

    public final List<Channel> channels(Category category, boolean deep, boolean sorted) {
        List<Channel> found = new ArrayList<>(category.channels);
        if (deep) {
            for (Category child : category.children) {
                // Children are collected unsorted, so only the top-level call sorts, and it sorts
                // the whole combined list once.
                found.addAll(channels(child, true, false));
            }
        }
        if (sorted) {
            CollectionsKt.sortWith(found, new ChannelOrderComparator<Channel>());
        }
        return found;
    }

    /** The channel with this id in any playlist, or null. */
    public final Channel find(String id) {
        for (Playlist playlist : playlists) {
            // Each call walks every channel of every playlist: a category's own channels first,
            // then its subgroups depth first. The first match wins, so a duplicate id resolves to
            // the earliest in that order.
            for (Channel channel : channels(playlist.root, true, false)) {
                if (channel.id.equals(id)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /** Keeps the playlist's state across restarts; now writes it before returning. */
    public final void save(Playlist playlist, Collection<?> changes, boolean now) {
        SharedPreferences.Editor editor = store.edit()
                .putBoolean(playlist.name + ".pending", playlist.pending)
                .putBoolean(playlist.name + ".visible", playlist.visible);
        if (now) {
            // commit writes synchronously before returning; apply hands the write to the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
