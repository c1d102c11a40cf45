/*
 * Alpha-composites one ARGB colour over another.
 */
package com.android.launcher3;

import androidx.core.graphics.ColorUtils;

public final class ColorMixer {
    /** The first colour drawn over the second: a transparent first colour leaves the second. */
    public static int blendColors(int color, int base) {
        // For example, half-transparent black 0x80000000 over opaque white gives 0xFF7F7F7F.
        return ColorUtils.compositeColors(color, base);
    }
}
