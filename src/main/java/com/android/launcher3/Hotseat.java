package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The dock: the row of cells under the workspace. */
public class Hotseat extends CellLayout {
    public final Launcher2 launcher;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher2.getInstance(context);
    }
}
