package app.common;

import java.text.Collator;

/**
 * Orders titles as the user's language sorts them; a null title counts as empty.
 */
public final class SortComparators {
    public static final SortComparators INSTANCE = new SortComparators();

    public final int compare(String first, String second) {
        return Collator.getInstance().compare(first != null ? first : "", second != null ? second : "");
    }
}
