/*
 * Switches the activity window's preferred display mode to suit the video being played, using the
 * Display.Mode API that needs API 23. resolveMode is called per video format: it ignores repeats
 * and requests that come too soon, then calls selectMode. selectMode reads the AutoFrameRate and
 * FixedScreenMode preferences, filters the display's modes of 24 Hz and more, and applies the best
 * match under TargetModeComparator, whose ranking uses rateDistance. applyFixedResolution forces
 * the user's fixed mode instead, and resetModeIfNeeded puts back the first allowed mode.
 * allowedModeIds is shared static state that selectMode fills while it is empty, and
 * resetModeIfNeeded does nothing until it is filled.
 */
package app.display.mode;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import base.platform.AppEnvironment;
import app.App;
import app.prefs.PrefKey;
import app.common.Toaster;
import app.common.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisplayModeManager {
    @NotNull
    public static final DisplayModeManager instance;
    /**
     * Ids of the modes at screen resolution, most preferred rate first. selectMode rebuilds it
     * only while it is empty.
     */
    public static List<Integer> allowedModeIds;

    static
    {
        instance = new DisplayModeManager();
        allowedModeIds = (List) EmptyList.INSTANCE;
    }

    /**
     * Applies the FixedScreenMode preference to the window. A blank preference, a mode the display
     * does not offer, or an API level below 23 leaves the window unchanged.
     */
    public final void applyFixedResolution(@NotNull Activity ctx)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }
        String s = PrefKey.FixedScreenMode.getValue();
        if (s == null)
        {
            s = PrefKey.FixedScreenMode.getDefaultValue();
        }
        String s2 = Strings.nullIfBlank(s);
        if (s2 == null)
        {
            return;
        }
        // The preference holds width, height and rate joined by the multiplication sign, e.g.
        // "3840×2160×60.0".
        List split = StringsKt.split(s2, new String[] {"×"}, false, 0);
        String w = (String)split.get(0);
        String h = (String)split.get(1);
        String hz = (String)split.get(2);
        List list = this.getHighRateModes(ctx);
        Display.Mode mode = null;
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            Object candidate = iterator.next();
            Display.Mode it = (Display.Mode)candidate;
            // All three parts are compared as text with the mode's physical width, physical height
            // and float refresh rate. The rate must therefore be written the way
            // String.valueOf(float) prints it: "60.0" matches, "60" does not.
            if ((Intrinsics.areEqual(String.valueOf(it.getPhysicalWidth()), w) && Intrinsics.areEqual(String.valueOf(it.getPhysicalHeight()), h) && Intrinsics.areEqual(String.valueOf(it.getRefreshRate()), hz)))
            {
                mode = (Display.Mode)candidate;
                break;
            }
        }
        if (mode == null)
        {
            return;
        }
        Window localWindow = ctx.getWindow();
        if (localWindow == null)
        {
            return;
        }
        android.view.WindowManager.LayoutParams attrs = localWindow.getAttributes();
        if (attrs == null)
        {
            return;
        }
        attrs.preferredDisplayModeId = mode.getModeId();
        Window localWindow1 = ctx.getWindow();
        localWindow1.setAttributes(attrs);
    }

    /**
     * Returns the default display's supported modes of at least 24 Hz, in the order the display
     * reports them. Below API 23 it returns the shared empty list.
     */
    @NotNull
    public final List<Display.Mode> getHighRateModes(@NotNull Activity activity)
    {
        List result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Display.Mode[] supportedModes = display.getSupportedModes();
            result = new ArrayList();
            int i = 0;
            int len = supportedModes.length;
            while (i < len)
            {
                Display.Mode element = supportedModes[i];
                i = i + 1;
                if (element.getRefreshRate() >= 24.f)
                {
                    result.add(element);
                }
            }
        }
        else
        {
            result = EmptyList.INSTANCE;
        }
        return result;
    }

    /**
     * Returns the selection in effect for a video of the given size and rate. It returns null,
     * leaving the mode alone, for formats under 320×200 or slower than 24 fps.
     */
    @Nullable
    public final ModeSelection resolveMode(@NotNull Activity activity,
                                           @Nullable ModeSelection last,
                                           int width,
                                           int height,
                                           double refreshRate)
    {
        if (!(width >= 320 && height >= 200 && !(refreshRate < 24.)))
        {
            return null;
        }
        // last is returned without switching when it matches by width, height and rounded rate, or
        // while it is under 10 s old. E.g. a selection stamped at t=0 ms blocks every new format
        // until the clock passes t=10000 ms.
        if (last != null)
        {
            if (last.width == width && last.height == height && MathKt.roundToInt(last.refreshRate) == MathKt.roundToInt(refreshRate))
            {
                return last;
            }
            if (last.timestamp + 10000 >= System.currentTimeMillis() + AppEnvironment.timeOffset)
            {
                return last;
            }
        }
        // Mask 8 stamps the new selection with the current offset time, which starts its 10 s
        // hold-off. The selection is returned even if selectMode throws, because the error is only
        // logged.
        ModeSelection out = new ModeSelection(width, height, (float) refreshRate, 0L, 8);
        try
        {
            selectMode(activity, width, height, refreshRate);
        }
        catch (Exception ex)
        {
            AppEnvironment.INSTANCE.logError(ex, null);
        }
        return out;
    }

    /**
     * Puts back the first allowed mode when switching is supported, AutoFrameRate is "res", and
     * the window currently prefers a mode of under 50 Hz or one that is not 1080 lines high.
     */
    public final void resetModeIfNeeded(@NotNull Activity activity)
    {
        if (!(activity.isFinishing() || allowedModeIds.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M))
        {
            if (!App.getConfig().isModeSwitchSupported())
            {
                return;
            }
            String s = PrefKey.AutoFrameRate.getValue();
            if (s == null)
            {
                s = PrefKey.AutoFrameRate.getDefaultValue();
            }
            if (!Intrinsics.areEqual(s, "res"))
            {
                return;
            }
            String s2 = PrefKey.FixedScreenMode.getValue();
            if (s2 == null)
            {
                s2 = PrefKey.FixedScreenMode.getDefaultValue();
            }
            // A non-blank fixed mode is left to applyFixedResolution, so nothing is reset here.
            if (s2 != null)
            {
                if (!StringsKt.isBlank(s2))
                {
                    return;
                }
            }
            try
            {
                Window localWindow = activity.getWindow();
                android.view.WindowManager.LayoutParams attrs = localWindow.getAttributes();
                // 0 means the window sets no preferred mode, so there is nothing to undo.
                if (attrs.preferredDisplayModeId == 0)
                {
                    return;
                }
                Object localObject = getHighRateModes(activity).iterator();
                Display.Mode mode = null;
                Object candidate;
                do
                {
                    if (((Iterator)localObject).hasNext())
                    {
                        candidate = ((Iterator)localObject).next();
                        Display.Mode it = (Display.Mode) candidate;
                        if (it.getModeId() == attrs.preferredDisplayModeId)
                        {
                            mode = (Display.Mode) candidate;
                            break;
                        }
                    }
                    else
                    {
                        mode = null;
                        break;
                    }
                } while (true);
                localObject = mode;
                // An id not among the display's modes of 24 Hz and more is left as it is.
                if (localObject == null)
                {
                    return;
                }
                Display.Mode mode2 = (Display.Mode) localObject;
                if ((mode2.getPhysicalHeight() == 1080) && (mode2.getRefreshRate() >= 50.f))
                {
                    return;
                }
                // allowedModeIds was checked non-empty at the top, so first() has an element to
                // return.
                attrs.preferredDisplayModeId = ((Number)CollectionsKt.first(allowedModeIds)).intValue();
                localObject = activity.getWindow();
                ((Window)localObject).setAttributes(attrs);
            }
            catch (Exception ex)
            {
                AppEnvironment.INSTANCE.logError(ex, null);
            }
        }
    }

    /**
     * Chooses and applies a mode for a video of width×height at refreshRate. It does nothing when
     * the activity is finishing, the API level is below 23, switching is unsupported,
     * AutoFrameRate is "no", or a fixed mode is set.
     */
    public final void selectMode(@NotNull Activity activity, int width, int height, double refreshRate)
    {
        if (!activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!App.getConfig().isModeSwitchSupported())
            {
                return;
            }
            String s3 = PrefKey.AutoFrameRate.getValue();
            if (s3 == null)
            {
                s3 = PrefKey.AutoFrameRate.getDefaultValue();
            }
            if (!Intrinsics.areEqual(s3 , "no"))
            {
                String s4 = PrefKey.FixedScreenMode.getValue();
                if (s4 == null)
                {
                    s4 = PrefKey.FixedScreenMode.getDefaultValue();
                }
                if ((s4 != null && !StringsKt.isBlank(s4)))
                {
                    return;
                }
                List list = getHighRateModes(activity);
                // With fewer than two modes there is nothing to switch between.
                if (list.size() >= 2)
                {
                    boolean ready;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    {
                        ready = false;
                    }
                    else if (!allowedModeIds.isEmpty())
                    {
                        ready = true;
                    }
                    else
                    {
                        // Modes at the screen's own resolution, ordered by preferred refresh rate
                        Object modes = getHighRateModes(activity);
                        // Only modes whose physical size equals the pair from screenSize become
                        // allowed, so the "1x" and "2x" choices, which draw on this list, stay at
                        // that resolution.
                        Pair resolution = Toaster.metrics.screenSize(activity);
                        int w = ((Number) resolution.getFirst()).intValue();
                        int h = ((Number) resolution.getSecond()).intValue();
                        Object list1 = new ArrayList();
                        Iterator iterator = ((Iterable)modes).iterator();
                        while (iterator.hasNext())
                        {
                            Object t = iterator.next();
                            Display.Mode mo = (Display.Mode) t;
                            if (mo.getRefreshRate() >= 24.f && (mo.getPhysicalWidth() == w) && (mo.getPhysicalHeight() == h))
                            {
                                ((Collection)list1).add(t);
                            }
                        }
                        // E.g. modes at 60, 50, 24 and 120 Hz sort to 50, 120, 60, 24.
                        list1 = CollectionsKt.sortedWith((List)list1, RefreshRateComparator.instance);
                        Iterable iterable = (Iterable)list1;
                        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        iterator = iterable.iterator();
                        while (iterator.hasNext())
                        {
                            Object item = iterator.next();
                            Display.Mode it = (Display.Mode)item;
                            Object destination2 = Integer.valueOf(it.getModeId());
                            destination.add(destination2);
                        }
                        allowedModeIds = CollectionsKt.toMutableList(destination);
                        // If no mode has the screen's size, the list stays empty, this call gives
                        // up, and the next call builds it again.
                        ready = !allowedModeIds.isEmpty();
                    }
                    if (!ready)
                    {
                        return;
                    }
                    String s = PrefKey.AutoFrameRate.getValue();
                    if (s == null)
                    {
                        s = PrefKey.AutoFrameRate.getDefaultValue();
                    }
                    Collection arr;
                    // "2x" accepts allowed modes whose rate is a whole multiple, 1 to 5 times, of
                    // the video rate.
                    if (s != null && s.equals("2x"))
                    {
                        Iterator filteredIterator = ((Iterable)list).iterator();
                        Object filtered = new ArrayList();
                        while (filteredIterator.hasNext())
                        {
                            Object candidate = filteredIterator.next();
                            Display.Mode it = (Display.Mode)candidate;
                            if (allowedModeIds.contains(it.getModeId())) {
                                ((Collection) filtered).add(candidate);
                            }
                        }
                        arr = new ArrayList<Display.Mode>();
                        Iterator modeIterator = ((Iterable)filtered).iterator();
                        while(modeIterator.hasNext())
                        {
                            Object element = modeIterator.next();
                            Display.Mode it = (Display.Mode)element;
                            IntProgression all = new IntRange(1, 5);

                            // Any multiplier 1..5 that brings the mode's rate to the target rate
                            boolean matches;
                            if (all instanceof Collection && ((Collection)all).isEmpty())
                            {
                                matches = false;
                            }
                            else {
                                IntIterator multipliers = all.iterator();
                                matches = false;
                                while (multipliers.hasNext()) {
                                    int multi = multipliers.nextInt();
                                    // E.g. for 25 fps, modes at 25, 50, 75, 100 and 125 Hz match,
                                    // while 60 Hz does not because 60 divided by 1 to 5 rounds to
                                    // 60, 30, 20, 15 and 12.
                                    if (MathKt.roundToInt(it.getRefreshRate() / multi) == MathKt.roundToInt(refreshRate)) {
                                        matches = true;
                                        break;
                                    }
                                }
                            }

                            if (matches)
                            {
                                arr.add(element);
                            }
                        }
                    }
                    else if (s != null && s.equals("1x"))
                    {
                        Iterator filteredIterator = ((Iterable)list).iterator();
                        Object filtered = new ArrayList();
                        while (filteredIterator.hasNext())
                        {
                            Object candidate = filteredIterator.next();
                            Display.Mode it = (Display.Mode)candidate;
                            if (allowedModeIds.contains(it.getModeId())) {
                                ((Collection) filtered).add(candidate);
                            }
                        }
                        arr = new ArrayList<Display.Mode>();
                        Iterator modeIterator = ((Iterable)filtered).iterator();

                        while(modeIterator.hasNext())
                        {
                            Object element = modeIterator.next();
                            Display.Mode it = (Display.Mode)element;
                            // Both rates are rounded, so a 23.976 fps video matches a 24 Hz mode
                            // and 59.94 fps matches 60 Hz.
                            if (MathKt.roundToInt(it.getRefreshRate()) == MathKt.roundToInt(refreshRate))
                            {
                                arr.add(element);
                            }
                        }
                    }
                    else
                    {
                        // Any other AutoFrameRate value, "res" among them, accepts any mode from
                        // the full list.
                        arr = new ArrayList<Display.Mode>();
                        Iterator modeIterator = list.iterator();
                        while (modeIterator.hasNext())
                        {
                            Object ele = modeIterator.next();
                            Display.Mode it = (Display.Mode)ele;
                            // Modes smaller than the video, or slower than its rounded rate, are
                            // excluded. E.g. a 1920×1080 25 fps video accepts 3840×2160 at 30 Hz
                            // but not 1280×720 at 60 Hz.
                            if ((it.getPhysicalWidth() >= width) && (it.getPhysicalHeight() >= height) && (MathKt.roundToInt(it.getRefreshRate()) >= MathKt.roundToInt(refreshRate)))
                            {
                                arr.add(ele);
                            }
                        }
                    }
                    // When no mode is acceptable, the window keeps its current mode.
                    if (arr.isEmpty())
                    {
                        return;
                    }
                    // The sort puts the smallest resolution first, then the rate closest to the
                    // target by rateDistance, then the higher rate, and the first element is
                    // applied.
                    List wl = CollectionsKt.sortedWith(arr, new TargetModeComparator(refreshRate));
                    Window localWindow = activity.getWindow();
                    android.view.WindowManager.LayoutParams attrs = localWindow.getAttributes();
                    attrs.preferredDisplayModeId = ((Display.Mode) CollectionsKt.first(wl)).getModeId();
                    Window window = activity.getWindow();
                    window.setAttributes(attrs);
                }
            }
        }
    }

    // Distance between two refresh rates; rates about 2x, 3x or 4x apart are compared as multiples
    public static final float rateDistance(DisplayModeManager self, Number a, Number b)
    {
        float ma = a.floatValue();
        float da = b.floatValue();
        int roundedA = MathKt.roundToInt(ma);
        int roundedB = MathKt.roundToInt(da);
        // The multiple branch is taken only when the rounded rates differ and neither rate lies
        // within 0.51 to 1.99 times the other. E.g. 50 Hz against 25 fps reaches the half test and
        // gives |25 − 50/2| = 0, while 60 Hz gives |25 − 60/2| = 5, so 50 Hz ranks closer.
        if ((roundedA != roundedB) && ((!(ma >= da * 0.51f) || !(ma <= da * 1.99f)) && (!(da >= ma * 0.51f) || !(da <= ma * 1.99f))))
        {
            // Otherwise the smaller rate is compared with a quarter, then a third, then half of
            // the larger. The first test that holds decides, and if none holds the plain
            // difference is used.
            return (roundedA <= roundedB / 4 ? Math.abs(ma - (da / 4.f))
                                         : roundedB <= roundedA / 4 ? Math.abs(da - (ma / 4.f))
                                         : roundedA <= roundedB / 3 ? Math.abs(ma - (da / 3.f))
                                         : roundedB <= roundedA / 3 ? Math.abs(da - (ma / 3.f))
                                         : roundedA <= roundedB / 2 ? Math.abs(ma - (da / 2.f))
                                         : roundedB <= roundedA / 2 ? Math.abs(da - (ma / 2.f))
                                         : Math.abs(ma - da));
        }
        else
        {
            // Rates within about a factor of two use the plain difference, e.g. 50 against 60
            // gives 10.
            return Math.abs(ma - da);
        }
    }

    /**
     * The format last passed to resolveMode and when it was chosen, used to ignore repeats and
     * changes that come too soon.
     */
    public static final class ModeSelection
    {

        public final int width;

        public final int height;

        public final float refreshRate;

        /**
         * Offset-clock time that starts the 10 s hold-off in resolveMode. Without mask bit 8, the
         * passed value is kept.
         */
        public final long timestamp;

        public ModeSelection(int width, int height, float refreshRate, long timestamp, int mask)
        {
            // Bit 8 of the mask stamps the selection with the current time
            if ((mask & 8) != 0)
            {
                timestamp = System.currentTimeMillis() + AppEnvironment.timeOffset;
            }
            this.width = width;
            this.height = height;
            this.refreshRate = refreshRate;
            this.timestamp = timestamp;
        }
    }
}
