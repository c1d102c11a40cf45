/*
 * Converts density-independent pixels to pixels with the system-wide display metrics, so no
 * Context is needed.
 */
package com.android.launcher3;

import android.content.res.Resources;
import android.util.TypedValue;

/** Display sizes measured with the system's display metrics, as AppListUtils.dpToPxSystem. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float dpToPx(float dp) {
        // applyDimension multiplies by the metrics' density: at density 2.75, 8dp gives 22px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
