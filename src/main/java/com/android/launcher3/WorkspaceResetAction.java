/*
 * A Runnable that, when run, reloads the launcher's model and then shows page 0 of that launcher's
 * workspace. It keeps the launcher it was built with.
 */
package com.android.launcher3;

/** Shows the workspace afresh: the model is reloaded and the first page shown. */
public final class WorkspaceResetAction implements Runnable {
    public final StatefulLauncher launcher;
    public final int action;

    public WorkspaceResetAction(StatefulLauncher launcher, int action) {
        this.launcher = launcher;
        this.action = action;
    }

    @Override
    public void run() {
        launcher.model.reload();
        launcher.workspace.setCurrentPage(0);
    }
}
