package app.common;

import kotlin.text.StringsKt;

public final class Strings {
    /** Null for a null or blank string, else the string itself. */
    public static String nullIfBlank(String value) {
        return value == null || StringsKt.isBlank(value) ? null : value;
    }
}
