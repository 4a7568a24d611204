package app.display.mode;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

import app.model.Channel;
import base.media.epg.EpgData;
import base.platform.AppEnvironment;
import tv.ott.app.display.Breadcrumb;
import tv.ott.app.model.Show;

import studio.scillarium.ottnavigatot.PlayerActivity;

/**
 * What a player shows: its channel, in live mode (0) or from the archive, and what the minute
 * ticker and the programme tracking keep about it.
 */
public final class PlayerState {
    public static final PlayerLauncher launcher = new PlayerLauncher();

    public final PlayerActivity activity;
    public final Channel channel;
    public final int mode;
    public final int playbackType;
    /** How far (ms) the archive position lies behind live. */
    public final long startOffset;
    /** Offset-clock time of the first minute tick, 0 before it. */
    public long startMillis;
    /** Bit 2: the first played minute was handled. */
    public int flags;
    /** Minutes after which playback stops, in place of IdleStopPlayAfter. */
    public Integer stopAfter;
    public ModeState modeState;

    public PlayerState(PlayerActivity activity, Channel channel, int mode, long startOffset) {
        this.activity = activity;
        this.channel = channel;
        this.mode = mode;
        this.playbackType = mode;
        this.startOffset = startOffset;
        this.modeState = new ModeState(channel.name, null, 2);
    }

    /** The programme at the position played, or null. */
    public final EpgData getCurrentProgram() {
        return channel.programAt(System.currentTimeMillis() + AppEnvironment.timeOffset - startOffset);
    }

    public static final class PlayerLauncher {
        /** Bits 32 and 64 of the mask take the defaults: no shift and no extras. */
        public static void launch(PlayerLauncher launcher, Activity activity, int mode, Channel channel, Show show,
                                  Breadcrumb breadcrumb, long shiftMillis, Map<String, String> extras, int mask) {
            if ((mask & 32) != 0) {
                shiftMillis = 0L;
            }
            if ((mask & 64) != 0) {
                extras = Collections.emptyMap();
            }
            launcher.launch(activity, mode, channel, show, breadcrumb, shiftMillis, extras);
        }

        /** An "ext" extra opens the channel's url outside the player; otherwise the player plays it. */
        public final void launch(Activity activity, int mode, Channel channel, Show show, Breadcrumb breadcrumb,
                                 long shiftMillis, Map<String, String> extras) {
            if (extras.containsKey("ext")) {
                new ExternalOpenTask(null, null, new PlayerLaunchContext(extras, activity, mode),
                        channel != null ? channel.url : null, channel != null ? channel.name : null).run();
            } else {
                new PlayerLaunchTask(null, null, activity, mode, channel, show, breadcrumb, shiftMillis, extras).run();
            }
        }

        public static final class PlayerLaunchContext {
            public final Map<String, String> val$params;
            public final Activity val$activity;
            public final int val$mode;

            public PlayerLaunchContext(Map<String, String> params, Activity activity, int mode) {
                this.val$params = params;
                this.val$activity = activity;
                this.val$mode = mode;
            }
        }
    }
}
