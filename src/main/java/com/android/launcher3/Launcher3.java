package com.android.launcher3;

/** Re-applies the launcher's current state (ModeRunnable's modes other than going home). */
public final class Launcher3 {
    private Launcher3() {
    }

    public static void update(Launcher2 launcher, boolean animated) {
        launcher.stateManager.goToState(launcher.stateManager.getState(), animated, null);
    }
}
