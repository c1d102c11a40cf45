/*
 * Static helpers for rounding, clamping and interpolation.
 */
package com.android.launcher3;

/** Small number helpers of the launcher's views. */
public final class MathUtils {
    private MathUtils() {
    }

    /** The nearest whole number, as DrawerFolderFragment rounds the same padding. */
    public static int roundUp(float value) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /** value bounded to [min, max]; an empty range (min above max) gives fallback. */
    public static float clamp(float max, float min, float value, float fallback) {
        // max comes before min: clamp(10, 0, 12, -1) gives 10, while clamp(0, 10, 5, -1) gives -1.
        if (min > max) {
            return fallback;
        }
        return Math.max(min, Math.min(max, value));
    }

    /** base moved by the fraction t of the step from b to a: base + t * (a - b). */
    public static float lerp(float a, float b, float t, float base) {
        // lerp(10, 2, 0.5f, 1) is 1 + 0.5 * 8 = 5.
        return base + t * (a - b);
    }
}
