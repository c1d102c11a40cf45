/*
 * Base for blurs, where subclasses implement blur and read the radius and mode copied from a
 * BlurConfig, which stay public and can be changed later.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

/** Blurs bitmaps with the radius and mode of its BlurConfig. */
public abstract class BlurProcessor {
    public int radius;
    public int mode;

    public BlurProcessor(BlurConfig config) {
        this.radius = config.radius;
        this.mode = config.mode;
    }

    public abstract Bitmap blur(Bitmap bitmap);
}
