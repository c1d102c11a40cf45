/*
 * Implementations supply the drawer for the base bitmap and draw the badge; both act on the
 * caller's canvas, so the caller owns the canvas and the bitmap behind it.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Builds an icon from layers: the icon's bitmap first, then a drawable drawn over it. */
public interface IconComposer {
    /** Draws an icon's bitmap onto a canvas. */
    interface BitmapDrawer {
        void drawBitmap(Bitmap bitmap, Canvas canvas);
    }

    BitmapDrawer bitmapDrawer();

    /** Draws the drawable over the icon on the canvas, as its badge. */
    void drawIcon(Canvas canvas, Drawable drawable);
}
