package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** One page of the home grid. */
public class CellLayout extends FrameLayout {
    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
