/*
 * The drop target bar. After inflation, each ButtonDropTarget child gets a reference back to the
 * bar. hideDropArea fades the bar out over 175ms with an accelerating curve, and DragController
 * shows it again by setting its alpha directly.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

/** The bar of drop targets shown while an item is dragged. */
public class DropTargetBar extends LinearLayout {
    public static final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public static final int FADE_DURATION = 175;

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are linked; a target nested in another layout gets no reference.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ButtonDropTarget) {
                ((ButtonDropTarget) getChildAt(i)).dropTargetBar = this;
            }
        }
    }

    /** Fades the bar out; once faded it leaves the layout's touches (SwitchRunnable case 0). */
    public void hideDropArea() {
        // Cancelling first stops any running fade, so this one starts from the current alpha.
        animate().cancel();
        animate().alpha(0f).setInterpolator(interpolator).setDuration(FADE_DURATION)
                .withEndAction(new SwitchRunnable(this, 0));
    }
}
