/*
 * Lets an animation set a view's pixel size through two fields, then lays the view out at that
 * size.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A view whose size an animation sets: applySize lays it out at width by height pixels. */
public class ResizableView extends View {
    public int width;
    public int height;

    public ResizableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // With no layout params yet, new ones are set, and setLayoutParams requests the layout
            // itself.
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return;
        }
        lp.width = width;
        lp.height = height;
        // Changing the fields of existing params does not trigger a layout pass, so one is
        // requested here.
        requestLayout();
    }
}
