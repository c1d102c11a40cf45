/*
 * Sets a view to INVISIBLE once its alpha is below 0.01, and to VISIBLE otherwise. INVISIBLE keeps
 * the view's layout space.
 */
package com.android.launcher3;

import android.view.View;

/** Visibility of the drop bar after its fades. */
public final class DropTargetUtils {
    /** Below this alpha a view counts as faded out. */
    public static final float ALPHA_CUTOFF = 0.01f;

    private DropTargetUtils() {
    }

    /** Hides a view that has faded out, and shows it again while it has any alpha. */
    public static void hide(View view) {
        // Alpha 0.005 gives INVISIBLE, while alpha 0.01 gives VISIBLE, because the test is
        // strictly less than the cutoff.
        view.setVisibility(view.getAlpha() < ALPHA_CUTOFF ? View.INVISIBLE : View.VISIBLE);
    }
}
