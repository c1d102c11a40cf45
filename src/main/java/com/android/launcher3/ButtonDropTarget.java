/*
 * A text view on the drop bar that looks up its launcher from its context when it is built, and
 * then records the bar that holds it and where the last dropped item was placed.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A target on the drop bar that an icon is dragged onto. */
public class ButtonDropTarget extends TextView {
    public static final int[] HIGHLIGHT_COLORS = new int[0];
    public final StatefulLauncher launcher;
    /** The same launcher, under the name the delete target's tasks read. */
    public final StatefulLauncher mLauncher;
    /** The bar that holds this target; set by the bar when it is inflated. */
    public DropTargetBar dropTargetBar;
    /** Where the last dropped item was laid out on the drag layer. */
    public DragLayer.LayoutParams dragParams;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = StatefulLauncher.getLauncher(context);
        mLauncher = launcher;
    }

    /** Keeps the drag layer's place of the item dropped on this target. */
    public void setDragParams(DragLayer.LayoutParams params) {
        // Replaces any earlier value, so only the latest drop is kept.
        this.dragParams = params;
    }
}
