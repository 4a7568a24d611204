package k1.d.e.v.a;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/**
 * Stands for the Kotlin standard library's collection, math and string helpers under a shortened
 * name.
 */
public final class g {
    public static int y0(float value) {
        return MathKt.roundToInt(value);
    }

    public static int x0(double value) {
        return MathKt.roundToInt(value);
    }

    public static int l(Iterable<?> items, int fallback) {
        return CollectionsKt.collectionSizeOrDefault(items, fallback);
    }

    public static <T> void D0(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    public static int n(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }

    /** Null for a null or blank string, else the string itself. */
    public static String M0(String value) {
        return value == null || StringsKt.isBlank(value) ? null : value;
    }
}
