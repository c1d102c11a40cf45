/*
 * Ties a bottom sheet view to its behavior by installing, at construction, an insets listener that
 * is given this host and the sheet's starting padding.
 */
package com.android.launcher3;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * A bottom sheet drawn under the system bars: the sheet view takes the bars' insets as padding
 * (BottomSheetInsetsListener) and its behavior keeps its peek clear of them.
 */
public class BottomSheetDialogImpl implements BottomSheetHelper.BottomSheetHost {
    public final BottomSheetBehavior<View> behavior;
    /** Whether the sheet's peek also keeps clear of the gesture navigation area. */
    public boolean handleGestureInsets;

    public BottomSheetDialogImpl(View sheet, BottomSheetBehavior<View> behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
        // The padding is captured here, before the listener has run, so it holds the padding from
        // the sheet's own layout.
        ViewCompat.setOnApplyWindowInsetsListener(sheet,
                new BottomSheetInsetsListener(this, new BottomSheetHelper.InitialPadding(sheet)));
    }
}
