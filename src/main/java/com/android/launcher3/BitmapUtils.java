/*
 * Draws a view into a new bitmap of the view's own size.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The view drawn at its current size (at least one pixel each way). */
    public static Bitmap createBitmap(View view) {
        // A view that has not been laid out reports 0 by 0, and Bitmap.createBitmap rejects a zero
        // side, so each side is raised to 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
