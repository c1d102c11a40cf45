/*
 * Resolves one colour attribute from the context's theme, giving 0 when the theme lacks it.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeColors {
    /** The colour a theme attribute holds in the context's theme, or 0 when it holds none. */
    public static int resolveThemeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        // finally recycles the TypedArray even if getColor throws.
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
