package app.display.mode;

import base.media.epg.EpgData;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The last program seen and how many times in a row it has been seen.
 */
public final class ModeState  {
    /**
     * Starts at 0 in each new state and is raised by ModeChangeAction on every repeat of the same
     * program.
     */
    public int streak;
    public final EpgData lastInfo;
    public static final Companion Companion;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public ModeState(String channelName, EpgData lastInfo) {
        this.lastInfo = lastInfo;
    }
    static {
        Companion = new Companion(null);
    }

    public ModeState(String channelName, EpgData lastInfo, int mask) {
        this.lastInfo = null;
    }
}
