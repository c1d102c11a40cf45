package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bar of drop targets shown while an item is dragged. */
public class DropTargetBar extends LinearLayout {
    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideDropArea() {
    }
}
