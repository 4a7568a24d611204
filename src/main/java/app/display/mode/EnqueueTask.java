/*
 * When run, adds one task to a DelayedTaskQueue and posts the queue for that task's due time. The
 * due time is delayMs after run executes, not after this object is created. onlyIfEmpty skips
 * adding while any task waits, and clearExisting first drops all waiting tasks, so the new task
 * becomes the head.
 */
package app.display.mode;

import base.platform.AppEnvironment;

import kotlin.jvm.functions.Function0;

public final class EnqueueTask implements Runnable {
    public final DelayedTaskQueue queue;
    public final long delayMs;
    public final Function0 condition;
    public final Function0 selfCommand;

    public final boolean clearExisting;
    public final boolean onlyIfEmpty;
    public EnqueueTask(DelayedTaskQueue queue, long delayMs, Function0 condition, Function0 selfCommand, boolean clearExisting, boolean onlyIfEmpty) {
        this.queue = queue;
        this.delayMs = delayMs;
        this.condition = condition;
        this.selfCommand = selfCommand;
        this.clearExisting = clearExisting;
        this.onlyIfEmpty = onlyIfEmpty;
    }

    @Override
    public final void run() {
        DelayedTaskQueue tq = this.queue;
        long dly = this.delayMs;
        Function0 cond = this.condition;
        Function0 cmd = this.selfCommand;
        boolean clr = this.clearExisting;
        boolean empt = this.onlyIfEmpty;
        if (!empt || tq.queue.isEmpty()) {
            if (clr) {
                tq.queue.clear();
            }
            DelayedTaskQueue.DelayedTask task = new DelayedTaskQueue.DelayedTask(System.currentTimeMillis() + AppEnvironment.timeOffset + dly, cond, cmd);
            tq.queue.addLast(task);
            // Each added task posts the queue again, so several runs may be pending. A run that
            // finds the head not due polls again, and a run that finds the queue empty does
            // nothing.
            tq.postAt(tq, Long.valueOf(task.runAt));
        }
    }
}
