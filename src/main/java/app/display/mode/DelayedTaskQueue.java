/*
 * Runs queued actions one at a time on the activity's handler, each no earlier than its due time
 * on the offset clock (System.currentTimeMillis() plus AppEnvironment.timeOffset). Callers add
 * DelayedTask entries to the public queue and then post the queue itself through postAt. Each run
 * looks only at the head, so tasks run in insertion order even if a later one has an earlier due
 * time. Nothing is posted once the activity is finishing.
 */
package app.display.mode;

import base.platform.AppEnvironment;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import studio.scillarium.ottnavigatot.PlayerActivity;

/**
 * Queue sequential tasks, executed at specific time
 */
public final class DelayedTaskQueue implements Runnable {
    public final PlayerActivity activity;
    /**
     * The head is the next task to run; run removes only the head, and only once it is due.
     */
    public final LinkedList<DelayedTask> queue;

    public DelayedTaskQueue(PlayerActivity activity) {
        this.activity = activity;
        this.queue = new LinkedList<DelayedTask>();
    }

    public static final class DelayedTask {
        // Time, when task should run
        public final long runAt;

        // Optional check; the action runs only if it returns true
        @Nullable
        public final Function0<Boolean> condition;
        // Action to invoke, when is time to run
        @NotNull
        public final Function0<Unit> action;

        public DelayedTask(long runAt, @Nullable Function0<Boolean> condition, @NotNull Function0<Unit> command) {
            this.runAt = runAt;
            this.condition = condition;
            this.action = command;
        }
    }

    /**
     * A null or already passed triggerAt posts at once, while a future one is posted with the
     * remaining delay; e.g. a triggerAt 5000 ms ahead of the offset clock posts with a 5000 ms
     * delay.
     */
    public final void postAt(Runnable runnable, Long triggerAt) {
        if (!this.activity.isFinishing()) {
            if (triggerAt != null) {
                // Not due yet: wait for the remaining time
                if (triggerAt > System.currentTimeMillis() + AppEnvironment.timeOffset) {
                    this.activity.handler.getValue().postDelayed(runnable, triggerAt.longValue() - (System.currentTimeMillis() + AppEnvironment.timeOffset));
                    return;
                }
            }
            this.activity.handler.getValue().post(runnable);
        }
    }

    @Override
    public void run() {
        DelayedTask it = this.queue.peek();
        if (it != null) {
            // A head that is not due is polled again 20 ms later rather than after the full
            // remaining time, and later tasks wait behind it.
            if (it.runAt > System.currentTimeMillis() + AppEnvironment.timeOffset) {
                postAt(this, (System.currentTimeMillis() + AppEnvironment.timeOffset) + 20);
                return;
            }
            // The task is removed before its action runs, so it runs at most once even if the
            // action throws or posts the queue again.
            this.queue.remove();
            Function0<Boolean> condition = it.condition;
            // A false condition drops the task without running it. Either way this run handles
            // only this one task and does not repost for the next; the next runs when the queue is
            // posted again, as EnqueueTask does when it adds a task.
            if (condition == null || condition.invoke()) {
                it.action.invoke();
            }
        }
    }
}
