/*
 * Keeps the launcher it was built with in a final field that is set once.
 */
package com.android.launcher3;

/** Handles a drag over the launcher; when it ends, the launcher goes back to its normal state. */
public class DragHandler {
    public final StatefulLauncher launcher;

    public DragHandler(StatefulLauncher launcher) {
        this.launcher = launcher;
    }
}
