package n1.l;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stands for kotlin.collections.EmptyList under its shortened name.
 */
public final class l {
    public static final List d = CollectionsKt.emptyList();
}
