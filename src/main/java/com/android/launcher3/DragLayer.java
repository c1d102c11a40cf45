package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layer of the home screen that holds the workspace and the dock. */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
