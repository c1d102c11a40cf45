/*
 * Treats target as an OverviewPanel whatever the kind: it removes every task shown as a TaskView,
 * then clears the panel's task data, drops its pending animation and signals that all tasks are
 * gone.
 */
package com.android.launcher3;

import com.android.quickstep.views.OverviewPanel;
import com.android.quickstep.views.TaskView;

/** The end action of a recents panel animation; kind 1 follows the dismissal of every task. */
public final class ViewCallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ViewCallbackRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The task pages have all left the panel: their tasks leave the system, the pages are
        // dropped, the animation is over and the launcher goes home.
        OverviewPanel panel = (OverviewPanel) target;
        // Children that are not TaskViews are skipped.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof TaskView) {
                // Each removal runs at once on the calling thread, and each id is read while the
                // page still holds its task, before unloadTaskData runs.
                new RemoveTaskRunnable(((TaskView) panel.getChildAt(i)).task.key.taskId).run();
            }
        }
        panel.unloadTaskData();
        panel.pendingAnimation = null;
        panel.onAllTasksRemoved();
    }
}
