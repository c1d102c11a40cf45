/*
 * A launcher view state whose alpha is always zero, so the launcher's views are invisible in it.
 */
package com.android.launcher3;

/** The state the home screen fades through while an app opens over it, on API 28 and up. */
public class FadeState extends LauncherViewState {
    public FadeState() {
        super(3, 3, 150, 0x0004);
    }

    @Override
    public float getAlpha(StatefulLauncher launcher) {
        return 0f;
    }
}
