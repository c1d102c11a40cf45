/*
 * Lets code outside the view ask it to redraw just one rectangle.
 */
package com.android.launcher3;

import android.graphics.Rect;

/** A view that redraws the part of itself that an animation changes; a View already has this method. */
public interface InvalidatingView {
    void invalidate(Rect dirty);
}
