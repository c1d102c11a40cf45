package com.android.launcher3;

import com.android.quickstep.views.OverviewPanel;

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
        // The task pages have all left the panel: they are dropped and the animation is over.
        OverviewPanel panel = (OverviewPanel) target;
        panel.unloadTaskData();
        panel.pendingAnimation = null;
    }
}
