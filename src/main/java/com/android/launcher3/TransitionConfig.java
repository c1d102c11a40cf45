/*
 * A fixed LauncherViewState whose four arguments are set once here, with no behaviour of its own.
 */
package com.android.launcher3;

/** The passing state while an app-launch transition runs; touches are left to the transition. */
public class TransitionConfig extends LauncherViewState {
    public TransitionConfig() {
        super(5, 5, 0, 0x0004);
    }
}
