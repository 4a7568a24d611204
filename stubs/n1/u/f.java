package n1.u;

import kotlin.text.StringsKt;

/**
 * Stands for kotlin.text.StringsKt under its shortened name.
 */
public final class f {
    public static int a(String first, String second, boolean ignoreCase) {
        return StringsKt.compareTo(first, second, ignoreCase);
    }
}
