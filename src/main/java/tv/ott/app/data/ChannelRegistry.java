/*
 * Holds the players' channel entries; PlayerActivity adds and removes them, and ChannelLoader
 * writes onAir.
 */
package tv.ott.app.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.Channel;

/**
 * The channels that players show, each with its programme on air.
 */
public final class ChannelRegistry {
    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    /**
     * Copy-on-write lets threads add, remove and iterate without locking.
     */
    public static final List<ChannelEntry> entries = new CopyOnWriteArrayList<>();

    public static final class ChannelEntry {
        public final Channel channel;
        /**
         * ChannelLoader writes this off the UI thread and showInfo reads it on it.
         */
        public volatile String onAir;

        public ChannelEntry(Channel channel) {
            this.channel = channel;
        }
    }
}
