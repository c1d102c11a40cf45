/*
 * Constant conversion tables plus two conversions on a 0 to 100 scale: linearized turns an 8-bit
 * gamma-encoded channel into linear light, and yFromLstar turns lightness into luminance. The last
 * two methods only forward to ColorChooserUtils.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.view.View;

/** The matrices and transfer function between sRGB, XYZ and the CAM16 cone space. */
public final class ColorMatrices {
    /** Linear sRGB (0 to 100) to XYZ under D65. */
    public static final float[][] rgbToXyz = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    /** XYZ to the CAM16 cone responses. */
    public static final float[][] xyzToCone = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    /** The inverse of xyzToCone. */
    public static final float[][] coneToXyz = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}};
    /** The D65 white point in XYZ. */
    public static final float[] whitePointD65 = {95.047f, 100.0f, 108.883f};

    private ColorMatrices() {
    }

    /** An 8-bit sRGB channel as linear light, 0 to 100. */
    public static float linearized(int channel) {
        float normalized = channel / 255.0f;
        // Channels 0 to 10 take the linear branch: 10 gives 10/255 ≈ 0.0392 and then about 0.30.
        // Channel 255 takes the power branch and gives exactly 100.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** The relative luminance Y (0 to 100) of a CIE L* lightness. */
    public static float yFromLstar(float lstar) {
        // The two branches meet at 8, where 8 × 27 / 24389 × 100 and (24/116)³ × 100 both come to
        // about 0.886; an input of 100 gives 100.
        if (lstar > 8.0f) {
            return (float) Math.pow((lstar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lstar / (24389.0f / 27.0f) * 100.0f;
    }

    /** A view counts as visible when shown, a button only with some text. */
    public static boolean isVisible(View view) {
        // INSTANCE is the Kotlin object's singleton as seen from Java.
        return ColorChooserUtils.INSTANCE.isVisible(view);
    }

    /** The colour selected in a colour chooser dialog, or null. */
    public static Integer getColorTag(Dialog dialog, boolean allowCustomArgb) {
        return ColorChooserUtils.INSTANCE.selectedColor(dialog, allowCustomArgb);
    }
}
