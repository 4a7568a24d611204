/*
 * Is called repeatedly for a PlayerState and reads and replaces owner.modeState on every call. Two
 * programs count as the same when their id, start, end and title all match. Once the streak
 * reaches 10, every further matching call reports again. The report uses a seconds figure that
 * depends on owner.playbackType.
 */
package app.display.mode;

import base.platform.AppEnvironment;
import base.media.epg.EpgData;
import app.core.main.analytics.Analytics;
import app.model.Channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Compares the owner's current program with the last one seen: a repeat is counted and reported
 * from the tenth time on, a change is stored and handed to the callback.
 */
public final class ModeChangeAction extends Lambda<Unit> implements Function0<Unit> {
    public final PlayerState owner;
    public final Function1 onChanged;

    public ModeChangeAction(PlayerState owner, Function1 onChanged) {
        super(0);
        this.owner = owner;
        this.onChanged = onChanged;
    }

    @Override
    public Unit invoke() {
        Channel ch = owner.channel;
        EpgData prog = owner.getCurrentProgram();
        ModeState lastInfo = owner.modeState;

        // Same program as last time?
        if (lastInfo.lastInfo != null && prog != null
                && Intrinsics.areEqual(lastInfo.lastInfo.id, prog.id)
                && lastInfo.lastInfo.from == prog.from
                && lastInfo.lastInfo.to == prog.to
                && Intrinsics.areEqual(lastInfo.lastInfo.title, prog.title)) {

            lastInfo.streak++;
            if (lastInfo.streak >= 10) {
                int elapsedSeconds = 0;
                if (owner.playbackType != 0) {
                    long start = owner.startOffset;
                    long position = owner.activity.getPlayback().getPosition();
                    // Start offset plus player position, both in ms; e.g. 60000 + 30000 gives 90
                    // seconds.
                    elapsedSeconds = (int)((start + position) / 1000L);
                } else {
                    long now = System.currentTimeMillis() + AppEnvironment.timeOffset;
                    // Type 0 counts wall time since the program's startTime on the offset clock.
                    elapsedSeconds = (int)((now - lastInfo.lastInfo.startTime) / 1000L);
                }

                // Report the program with the seconds watched.
                int type = owner.playbackType;
                // Type 0 reports with code 1 and type 1 with code 2. Any other type computes the
                // seconds but reports nothing.
                if (type != 0) {
                    if (type == 1) {
                        Analytics.appAnalytics.track((byte) 2, lastInfo.lastInfo, elapsedSeconds);
                    }
                } else {
                    Analytics.appAnalytics.track((byte) 1, lastInfo.lastInfo, elapsedSeconds);
                }
            }

        } else {
            // A null program also lands here, because the match needs a non-null prog. It is
            // stored as the new state, and each such call resets the streak to 0.
            owner.modeState = new ModeState(ch.name, prog);
            // onChanged is skipped for the first program seen, because the stored program was
            // still null, and whenever the new program is null.
            if (prog != null && lastInfo.lastInfo != null) {
                Function1 action = onChanged;
                if (action != null) action.invoke(prog);
            }
        }
        return Unit.INSTANCE;
    }
}
