package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The drop target that removes a dragged item. */
public class DeleteDropTarget extends ButtonDropTarget {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
