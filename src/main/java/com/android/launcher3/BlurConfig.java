/*
 * Holds a blur's radius and mode as fixed values, which BlurProcessor copies when it is built.
 */
package com.android.launcher3;

/** How to blur: the radius in pixels and the mode (0 box, 1 gaussian, 2 stack). */
public final class BlurConfig {
    public final int radius;
    public final int mode;

    public BlurConfig(int radius, int mode) {
        this.radius = radius;
        this.mode = mode;
    }
}
