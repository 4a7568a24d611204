package tv.ott.app.data;

import java.util.LinkedList;

import kotlin.Pair;

import app.model.Channel;

/**
 * Channel switches waiting for the player; each one is handed out once.
 */
public final class SwitchQueue {
    private final LinkedList<Pair<SwitchRequest, Channel>> pending = new LinkedList<>();

    public final synchronized void add(SwitchRequest request, Channel channel) {
        pending.add(new Pair<>(request, channel));
    }

    /** Takes the oldest switch, or null when none waits. */
    public final synchronized Pair<SwitchRequest, Channel> peek() {
        return pending.poll();
    }

    public static final class SwitchRequest {
        /** 2 switches at once; other kinds go through ChannelSwitcher. */
        public final int kind;

        public SwitchRequest(int kind) {
            this.kind = kind;
        }
    }
}
