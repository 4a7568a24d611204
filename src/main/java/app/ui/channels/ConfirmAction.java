/*
 * Wraps a confirmation's follow-up as a no-argument function: id 0 forwards to another function,
 * and any other id enables every channel of a group.
 */
package app.ui.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.data.PlaylistRepository;
import app.data.ServiceHub;
import app.model.Channel;

/**
 * What a confirmation runs: id 0 runs the wrapped function, id 1 checks every channel of the
 * wrapped ChannelCheckAction's group.
 */
public final class ConfirmAction extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object target;

    public ConfirmAction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        // Only 0 is tested, so any id other than 0 takes the group branch and needs a
        // ChannelCheckAction as target.
        if (id == 0) {
            ((Function0) target).invoke();
        } else {
            // Each channel of the group gets ChannelEnableAction in turn.
            for (Channel channel : PlaylistRepository.channelsOf(ServiceHub.playlistRepo, ((ChannelCheckAction) target).group, false, false, 6)) {
                ChannelEnableAction.INSTANCE.invoke(channel);
            }
        }
        return Unit.INSTANCE;
    }
}
