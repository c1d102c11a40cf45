/*
 * Captures a view's screen position once, at construction; later moves of the view do not update x
 * and y.
 */
package com.android.launcher3;

import android.view.View;

/** Where a view is on the screen: its top left corner, or its centre. */
public class TouchPoint {
    public final float x;
    public final float y;

    public TouchPoint(View view, boolean center) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Float halving keeps half pixels: a view 101 wide at screen x 20 gives a centre x of
        // 70.5.
        x = location[0] + (center ? view.getWidth() / 2f : 0);
        y = location[1] + (center ? view.getHeight() / 2f : 0);
    }

    public float getX() {
        return x;
    }
}
