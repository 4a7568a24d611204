package app.core.main.analytics;

import android.util.Log;

import java.util.Arrays;

import base.media.epg.EpgData;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to
 * android.util.Log under the tag "Analytics", with its parameters.
 */
public final class Analytics {
    public static final Analytics appAnalytics = new Analytics();

    public static void log(String event, Object... params) {
        Log.i("Analytics", event + " " + Arrays.toString(params));
    }

    /** A programme watched for the given seconds; kind tells how it was watched. */
    public final void track(byte kind, EpgData program, int seconds) {
        log("program_watched", "kind", kind, "id", program.id, "title", program.title, "seconds", seconds);
    }
}
