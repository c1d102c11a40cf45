/*
 * Applies system window insets to a bottom sheet view by setting its left, right and bottom
 * padding to the inset plus the padding captured before any insets, so repeated inset passes don't
 * pile up. It also writes the top, bottom and gesture insets into the host dialog's behavior, and
 * has the behavior recompute its peek height when the bottom or gesture insets matter.
 */
package com.android.launcher3;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class BottomSheetInsetsListener implements OnApplyWindowInsetsListener {

    public final BottomSheetHelper.BottomSheetHost host;
    public final BottomSheetHelper.InitialPadding initialPadding;

    public BottomSheetInsetsListener(BottomSheetHelper.BottomSheetHost host, BottomSheetHelper.InitialPadding initialPadding) {
        this.host = host;
        this.initialPadding = initialPadding;
    }

    // Pads the sheet by the window insets on top of its initial padding and refreshes the behavior.
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsHolder) {
        BottomSheetHelper.BottomSheetHost host = this.host;
        BottomSheetHelper.InitialPadding initialPadding = this.initialPadding;
        int left = initialPadding.left;
        int right = initialPadding.right;
        int bottom = initialPadding.bottom;
        // The host is cast to BottomSheetDialogImpl, so any other host type fails here with a
        // ClassCastException.
        BottomSheetDialogImpl dialog = (BottomSheetDialogImpl) host;
        dialog.behavior.insetTop = insetsHolder.getSystemWindowInsetTop();
        boolean isRtl = BottomSheetHelper.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        BottomSheetBehavior behavior = dialog.behavior;
        if (behavior.paddingBottomSystemWindowInsets) {
            behavior.insetBottom = insetsHolder.getSystemWindowInsetBottom();
            paddingBottom = dialog.behavior.insetBottom + bottom;
        }
        if (dialog.behavior.paddingLeftSystemWindowInsets) {
            // The initial padding is read in start/end terms: in right-to-left layouts the left
            // edge takes the initial right value, e.g. RTL with left 8, right 16 and a 24px left
            // inset gives paddingLeft 40.
            int start = isRtl ? right : left;
            paddingLeft = insetsHolder.getSystemWindowInsetLeft() + start;
        }
        if (dialog.behavior.paddingRightSystemWindowInsets) {
            int end = !isRtl ? right : left;
            paddingRight = insetsHolder.getSystemWindowInsetRight() + end;
        }
        // Top padding stays as it was, because the top inset only goes to the behavior, and an
        // edge whose flag is off keeps the view's current padding.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (dialog.handleGestureInsets) {
            dialog.behavior.gestureInsetBottom = insetsHolder.getMandatorySystemGestureInsets().bottom;
        }
        BottomSheetBehavior updatedBehavior = dialog.behavior;
        // Peek height depends on the bottom and gesture insets, so it is recomputed only when one
        // of them was written above.
        if (updatedBehavior.paddingBottomSystemWindowInsets || dialog.handleGestureInsets) {
            updatedBehavior.updatePeekHeight();
        }
        return insetsHolder;
    }
}
