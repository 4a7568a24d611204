package app.data;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.model.Channel;
import base.media.epg.EpgData;

/**
 * Finds a list entry among the channels watched lately.
 */
public final class IndexLookup {
    public static final IndexLookup INSTANCE = new IndexLookup();

    /**
     * The pair's second value is the index of the first recent channel that the entry is, or whose
     * group it is; -1 when there is none. Null while no channel has been watched.
     */
    public final Pair<EpgData, Integer> find(EpgData epg) {
        if (ServiceHub.groupRepo.recent.isEmpty()) {
            return null;
        }
        int index = 0;
        for (Channel channel : ServiceHub.groupRepo.recent) {
            if (Intrinsics.areEqual(epg.id, channel.id) || Intrinsics.areEqual(epg.id, channel.category.id)) {
                return new Pair<>(epg, index);
            }
            index++;
        }
        return new Pair<>(epg, -1);
    }
}
