package n1.l;

import kotlin.collections.IndexedValue;

/**
 * Stands for kotlin.collections.IndexedValue under its shortened name: a_4 is the index, b the value.
 */
public final class o<T> {
    public final int a_4;
    public final T b;

    public o(IndexedValue<T> value) {
        this.a_4 = value.getIndex();
        this.b = value.getValue();
    }
}
