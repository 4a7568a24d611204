/*
 * Caches one ChannelState per channel id and keeps its three optional flags in a private
 * preferences file, under the keys "<id>.checked", "<id>.enabled" and "<id>.flagged". stateOf
 * loads a state on the first request and returns that same object afterwards. A change made
 * through ChannelState.update is therefore seen by every holder before save writes it back.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.model.Channel;

/**
 * The channels' states, kept in SharedPreferences across restarts.
 */
public final class ChannelStates {
    private final SharedPreferences store;
    private final Map<String, ChannelState> states = new HashMap<>();

    public ChannelStates(Context context) {
        store = context.getSharedPreferences("channel_states", Context.MODE_PRIVATE);
    }

    public final synchronized ChannelState stateOf(Channel channel) {
        ChannelState state = states.get(channel.id);
        // Only the first call for an id reads the store; synchronized stops two threads from
        // creating separate states for the same id.
        if (state == null) {
            state = new ChannelState(this, channel.id);
            state.checked = read(channel.id + ".checked");
            state.enabled = read(channel.id + ".enabled");
            state.flagged = read(channel.id + ".flagged");
            states.put(channel.id, state);
        }
        return state;
    }

    private Boolean read(String key) {
        // An absent key reads as null, not false, so a value that was never set stays distinct.
        return store.contains(key) ? store.getBoolean(key, false) : null;
    }

    final void save(ChannelState state) {
        SharedPreferences.Editor editor = store.edit();
        write(editor, state.id + ".checked", state.checked);
        write(editor, state.id + ".enabled", state.enabled);
        write(editor, state.id + ".flagged", state.flagged);
        editor.apply();
    }

    private static void write(SharedPreferences.Editor editor, String key, Boolean value) {
        // Null removes the key, so read gives null again after a restart.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putBoolean(key, value);
        }
    }
}
