/*
 * Orders Channel items by their order field, with compareValues putting a null order before any
 * non-null one.
 */
package app.ui.channels;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import app.model.Channel;

public final class ChannelOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((Channel) a).order, ((Channel) b).order);
    }
}
