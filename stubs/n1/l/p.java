package n1.l;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

/**
 * Stands for kotlin.collections.IndexingIterator under its shortened name: each value with its
 * index, from 0.
 */
public final class p<T> implements Iterator<o<T>> {
    private final Iterator<IndexedValue<T>> indexed;

    public p(Iterator<? extends T> iterator) {
        this.indexed = CollectionsKt.withIndex(iterator);
    }

    @Override
    public boolean hasNext() {
        return indexed.hasNext();
    }

    @Override
    public o<T> next() {
        return new o<>(indexed.next());
    }
}
