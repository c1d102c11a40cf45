/*
 * Holds the attribute array for reading a text view's styled attributes; a TypedArray obtained
 * with it is indexed by position, so index 0 is textAppearance and reordering the array shifts
 * every index its readers use.
 */
package com.android.launcher3;

import projekt.launcher.R;

/** Attribute sets read by the support helpers. */
public final class SupportUtils {
    /** The text view attributes in the support library's order; index 14 is emojiCompatEnabled. */
    public static final int[] textViewStyleable = {android.R.attr.textAppearance,
            R.attr.autoSizeMaxTextSize, R.attr.autoSizeMinTextSize, R.attr.autoSizePresetSizes,
            R.attr.autoSizeStepGranularity, R.attr.autoSizeTextType, R.attr.drawableBottomCompat,
            R.attr.drawableEndCompat, R.attr.drawableLeftCompat, R.attr.drawableRightCompat,
            R.attr.drawableStartCompat, R.attr.drawableTint, R.attr.drawableTintMode,
            R.attr.drawableTopCompat, R.attr.emojiCompatEnabled};

    private SupportUtils() {
    }
}
