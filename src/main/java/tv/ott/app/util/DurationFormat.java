/*
 * Formats a minute count with the duration_minutes plural, choosing the form by the count and
 * inserting it.
 */
package tv.ott.app.util;

import android.content.res.Resources;

import studio.scillarium.ottnavigatot.R;

/**
 * Durations as the user reads them.
 */
public final class DurationFormat {
    public static String format(Resources resources, int minutes) {
        return resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes);
    }
}
