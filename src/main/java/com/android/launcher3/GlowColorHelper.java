/*
 * Colour arithmetic on packed ARGB ints for the glow.
 */
package com.android.launcher3;

/** Colour helpers of the glow: a set value or its fallback, and a colour with another's alpha. */
public final class GlowColorHelper {
    private GlowColorHelper() {
    }

    /**
     * value, unless it is -1 (not set), then fallback; a fallback of 0 to 255 is an alpha instead:
     * the colour value at that alpha.
     */
    public static int resolveInt(int value, int fallback) {
        // Example: value 0x00123456 with fallback 0x80 gives 0x80123456; this branch runs even
        // when value is -1, which gives 0x80FFFFFF.
        if ((fallback & ~0xFF) == 0) return (value & 0x00FFFFFF) | (fallback << 24);
        return value != -1 ? value : fallback;
    }

    /** color with the alpha (top byte) of the colour alpha. */
    public static int withAlpha(int alpha, int color) {
        // withAlpha(0x80FFFFFF, 0xFF112233) gives 0x80112233.
        return (color & 0x00FFFFFF) | (alpha & 0xFF000000);
    }
}
