package n1.l;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stands for kotlin.collections.CollectionsKt under its shortened name.
 */
public final class f {
    public static <T> List<T> S(Iterable<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }
}
