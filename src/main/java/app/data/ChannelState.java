package app.data;

import kotlin.jvm.functions.Function1;

/**
 * What the user set for one channel; each value is TRUE, FALSE or null when never set.
 */
public final class ChannelState {
    public final String id;
    private final ChannelStates store;
    public Boolean checked;
    public Boolean enabled;
    public Boolean flagged;

    ChannelState(ChannelStates store, String id) {
        this.store = store;
        this.id = id;
    }

    /** Applies the change and keeps it. */
    public final void update(Function1<? super ChannelState, ?> change) {
        change.invoke(this);
        store.save(this);
    }
}
