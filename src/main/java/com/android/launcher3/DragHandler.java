package com.android.launcher3;

/** Handles a drag over the launcher; when it ends, the launcher goes back to its normal state. */
public class DragHandler {
    public final Launcher2 launcher;

    public DragHandler(Launcher2 launcher) {
        this.launcher = launcher;
    }
}
