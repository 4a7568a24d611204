package app.display.mode;

import android.view.Display;

import java.util.Comparator;

/**
 * Orders modes by resolution, then by closeness of the refresh rate to the target, then higher rates first.
 */
public final class TargetModeComparator<T> implements Comparator<T> {
    public final double target;

    public TargetModeComparator(double target) {
        this.target = target;
    }

    /**
     * Width and height sort ascending, so among candidates the smallest resolution wins before the
     * refresh rate is looked at.
     */
    @Override
    public int compare(T first, T second) {
        Display.Mode m1 = (Display.Mode)first;
        Display.Mode m2 = (Display.Mode)second;

        //Если второе значение ширины больше первого-вернуть -1
        if (m1.getPhysicalWidth() < m2.getPhysicalWidth()) return -1;
        //Если второе значение ширины меньше первого-вернуть 1
        if (m1.getPhysicalWidth() > m2.getPhysicalWidth()) return 1;

        //Если второе значение высоты больше первого-вернуть -1
        if (m1.getPhysicalHeight() < m2.getPhysicalHeight()) return -1;
        //Если второе значение высоты меньше первого-вернуть 1
        if (m1.getPhysicalHeight() > m2.getPhysicalHeight()) return 1;

        // A rate differs from itself only when it is NaN
        if (m1.getRefreshRate() != m1.getRefreshRate() && m1.getRefreshRate() == (float) target) return -1;
        if (m2.getRefreshRate() != m2.getRefreshRate() && m2.getRefreshRate() == (float) target) return 1;

        // The mode whose rate is closer to the target by rateDistance comes first. On equal
        // distance, the higher rate comes first.
        if (DisplayModeManager.rateDistance(DisplayModeManager.instance, m1.getRefreshRate(), target) < DisplayModeManager.rateDistance(DisplayModeManager.instance, m2.getRefreshRate(), target)) return -1;
        if (DisplayModeManager.rateDistance(DisplayModeManager.instance, m1.getRefreshRate(), target) > DisplayModeManager.rateDistance(DisplayModeManager.instance, m2.getRefreshRate(), target)) return 1;

        if (m1.getRefreshRate() > m2.getRefreshRate()) return -1;
        if (m1.getRefreshRate() < m2.getRefreshRate()) return 1;

        return 0;
    }
}
