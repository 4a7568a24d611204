/*
 * Orders Display.Mode values for the allowed-mode list that DisplayModeManager.selectMode builds.
 * Rates are rounded before comparing, so 59.94 Hz counts as 60 and 119.88 Hz as 120. E.g. modes at
 * 24, 60, 144 and 50 Hz sort to 50, 60, 144, 24.
 */
package app.display.mode;

import android.view.Display;

import java.util.Comparator;

import kotlin.math.MathKt;

/**
 * Prefers 100, 50, 120 and 60 Hz in that order, then higher rates.
 */
public final class RefreshRateComparator<T> implements Comparator<T> {

    /**
     * The comparator keeps no state, so one shared instance serves every sort.
     */
    public static final RefreshRateComparator instance = new RefreshRateComparator();

    @Override
    public int compare(T t1, T t2)
    {
        Display.Mode m1 = (Display.Mode) t1;
        Display.Mode m2 = (Display.Mode) t2;

        int v1 = MathKt.roundToInt(m1.getRefreshRate());
        int v2 = MathKt.roundToInt(m2.getRefreshRate());

        if ((v1 == 100) && (v2 != 100)) return -1;
        if ((v2 == 100) && (v1 != 100)) return 1;

        if ((v1 == 50) && (v2 != 50)) return -1;
        if ((v2 == 50) && (v1 != 50)) return 1;

        if ((v1 == 120) && (v2 != 120)) return -1;
        if ((v2 == 120) && (v1 != 120)) return 1;

        if ((v1 == 60) && (v2 != 60)) return -1;
        if ((v2 == 60) && (v1 != 60)) return 1;

        if (v1 > v2) return -1;
        if (v1 < v2) return 1;

        return 0;
    }
}
