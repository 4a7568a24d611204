package n1.l;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

/**
 * Stands for the iterator factory of kotlin.collections.IndexingIterable under its shortened name.
 */
public final class j<T> implements Function0<Iterator<T>> {
    public final Iterable<T> items;

    public j(Iterable<T> items) {
        this.items = items;
    }

    @Override
    public Iterator<T> invoke() {
        return items.iterator();
    }
}
