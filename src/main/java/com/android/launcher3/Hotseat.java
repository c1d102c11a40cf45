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

    /** Whether the point, in screen coordinates, is on the dock. */
    public boolean isPointInside(float x, float y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + getWidth() && y >= location[1] && y < location[1] + getHeight();
    }
}
