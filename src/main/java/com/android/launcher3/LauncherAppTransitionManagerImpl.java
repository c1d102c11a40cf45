package com.android.launcher3;

/** Runs the launcher's app open and close transitions. */
public class LauncherAppTransitionManagerImpl {
    public void resetTransitionState() {
    }
}
