package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A target on the drop bar that an icon is dragged onto. */
public class ButtonDropTarget extends TextView {
    public static final int[] HIGHLIGHT_COLORS = new int[0];
    public Launcher2 launcher;
    public DropTargetBar dropTargetBar;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragParams(DragLayer.LayoutParams params) {
    }
}
