/*
 * applyTint reads colorAccent from the given context, not the view's own, and tints only
 * ProgressBar views.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ProgressBar;

/** Tints views from the theme of their context. */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** A progress or rating bar takes the theme's accent colour for its filled part. */
    public static void applyTint(View view, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            // Other views and themes without colorAccent are left untouched; RatingBar extends
            // ProgressBar, so it is tinted too.
            if (view instanceof ProgressBar && a.hasValue(0)) {
                ((ProgressBar) view).setProgressTintList(ColorStateList.valueOf(a.getColor(0, 0)));
            }
        } finally {
            a.recycle();
        }
    }
}
