/*
 * Tells touch handlers whether the launcher is at rest, using the state manager's current
 * animation.
 */
package com.android.launcher3;

/** Questions about the launcher's state that its touch handlers ask. */
public final class LauncherStateUtils {
    private LauncherStateUtils() {
    }

    /** Whether the launcher rests in its state: no move between states is running. */
    public static boolean isStateInteractive(StatefulLauncher launcher) {
        // No animation, or one that has ended or not yet started, counts as at rest.
        return launcher.stateManager.currentAnimation == null || !launcher.stateManager.currentAnimation.isRunning();
    }
}
