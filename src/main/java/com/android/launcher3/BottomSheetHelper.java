/*
 * Groups what inset handling needs: a marker interface for hosts, a snapshot of a view's padding,
 * and a check for right-to-left layout.
 */
package com.android.launcher3;

import android.view.View;

import androidx.core.view.ViewCompat;

/** What a bottom sheet laid out under the system bars needs to take their insets as padding. */
public final class BottomSheetHelper {
    private BottomSheetHelper() {
    }

    /** A sheet that takes the window insets: BottomSheetDialogImpl. */
    public interface BottomSheetHost {
    }

    /** The padding a view had before any inset was added to it. */
    public static final class InitialPadding {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public InitialPadding(View view) {
            // Start and end padding are read here rather than left and right, so in a
            // right-to-left layout left holds the right-hand padding; isLayoutRtl tells which side
            // is which.
            left = ViewCompat.getPaddingStart(view);
            top = view.getPaddingTop();
            right = ViewCompat.getPaddingEnd(view);
            bottom = view.getPaddingBottom();
        }
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
