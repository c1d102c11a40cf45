/*
 * Draws an icon bitmap stretched to the drawable's bounds or, when the bitmap is null, a filled
 * circle in the icon colour. A single filtered, anti-aliased Paint holds the colour, the alpha and
 * the colour filter, so setAlpha and setColorFilter apply to both paths.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** An icon's bitmap as a drawable; an icon without a bitmap shows as a disc of its colour. */
public class FastBitmapDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;

    public FastBitmapDrawable(Bitmap bitmap, int iconColor) {
        this.bitmap = bitmap;
        paint.setColor(iconColor);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        } else {
            // The radius is half the shorter side, so the disc fits inside the bounds: bounds of
            // 48 by 32 give a radius of 16 around the bounds' centre.
            canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(),
                    Math.min(getBounds().width(), getBounds().height()) / 2f, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Returning -1 reports no intrinsic size, so without a bitmap the drawable takes whatever
        // bounds it is given.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
