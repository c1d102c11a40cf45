/*
 * A delayed task that, when run, reports through the launcher model's reporter that tasks have
 * stayed queued too long.
 */
package com.android.launcher3;

public final class SlowTaskReporter extends DelayedTask {
    public final LauncherOwner owner;

    public SlowTaskReporter(LauncherOwner owner, TaskHandler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void runTask() {
        owner.launcher.getModel().reporter.report("Tasks have been queued for a long time");
    }
}
