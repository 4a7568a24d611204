/*
 * A Runnable that builds a ModeChangeAction from the player state and the change callback, then
 * invokes it. Any exception is logged through AppEnvironment instead of reaching the thread that
 * runs the task.
 */
package app.display.mode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import base.media.epg.EpgData;
import base.platform.AppEnvironment;

/**
 * Looks up the player's current programme and tracks it through ModeChangeAction.
 */
public final class EpgLookupTask implements Runnable {
    public final PlayerState state;
    public final Function1<EpgData, Unit> onChanged;

    public EpgLookupTask(PlayerState state, Function1<EpgData, Unit> onChanged) {
        this.state = state;
        this.onChanged = onChanged;
    }

    @Override
    public void run() {
        try {
            new ModeChangeAction(state, onChanged).invoke();
        } catch (Exception e) {
            AppEnvironment.INSTANCE.logError(e, null);
        }
    }
}
