/*
 * Marks the workspace as in a window transition and clears the state manager's current animation,
 * through the launcher both share.
 */
package com.android.launcher3;

/** Whether the home screen is in a transition of the launcher's windows; no drag starts then. */
public class LauncherStateController {
    public final StatefulLauncher launcher;

    public LauncherStateController(StatefulLauncher launcher) {
        this.launcher = launcher;
    }

    /** Forgets the state animation that the transition set, so that the next one does not cancel it. */
    public void reset() {
        // Afterwards setCurrentAnimation has nothing to cancel and isStateInteractive reports
        // true.
        launcher.stateManager.currentAnimation = null;
    }

    public void setActive(boolean active) {
        launcher.workspace.isInTransition = active;
    }
}
