/*
 * Extends the material bottom sheet behavior with the inset values and padding flags that its
 * insets listener fills in. updatePeekHeight turns them into the peek height each time it is
 * called.
 */
package com.android.launcher3;

import android.view.View;

/**
 * The material bottom sheet behavior with the system bar insets it keeps clear of. The fields hold
 * the insets and flags BottomSheetInsetsListener works with.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    /** The top inset (status bar). */
    public int insetTop;
    /** The bottom inset (navigation bar), added to the peek when paddingBottomSystemWindowInsets is set. */
    public int insetBottom;
    /** The bottom inset of the gesture navigation area: the peek is never lower. */
    public int gestureInsetBottom;
    /** Whether the sheet is padded by the bottom inset. */
    public boolean paddingBottomSystemWindowInsets = true;
    /** Whether the sheet is padded by the left inset. */
    public boolean paddingLeftSystemWindowInsets = true;
    /** Whether the sheet is padded by the right inset. */
    public boolean paddingRightSystemWindowInsets = true;
    /** The peek height that the sheet asks for, before the insets. */
    public int requestedPeekHeight;

    /** Sets the peek height from the requested one and the current insets. */
    public void updatePeekHeight() {
        // For example, a requested peek of 100 px with a 48 px navigation bar inset gives 148 px,
        // and with the flag off it stays at 100 px. A 150 px gesture inset then raises either
        // value to 150 px.
        int peek = requestedPeekHeight + (paddingBottomSystemWindowInsets ? insetBottom : 0);
        setPeekHeight(Math.max(peek, gestureInsetBottom));
    }
}
