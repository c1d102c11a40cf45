package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The home screen's pages of cells. */
public class Workspace extends PagedView<CellLayout> {
    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
