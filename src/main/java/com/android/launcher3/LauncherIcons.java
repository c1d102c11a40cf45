/*
 * Renders icons into bitmaps through IconFactory, badges those of another user and pairs each with
 * its mean colour. Instances pass through a one-slot pool shared under the class lock: obtain
 * takes the spare instance and recycle puts one back.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/** The icon factory that also badges icons of other users and finds their colour. */
public class LauncherIcons extends IconFactory implements IconComposer {
    /**
     * Holds at most one spare; obtain clears it so no two callers get the same one, and a later
     * recycle replaces the earlier spare.
     */
    private static LauncherIcons sPool;

    private LauncherIcons(Context context) {
        super(context);
    }

    public static synchronized LauncherIcons obtain(Context context) {
        LauncherIcons icons = sPool;
        sPool = null;
        return icons != null ? icons : new LauncherIcons(context);
    }

    @Override
    public void recycle() {
        synchronized (LauncherIcons.class) {
            sPool = this;
        }
    }

    /** The icon with its user's badge; the app's target SDK does not change how it is drawn here. */
    public BitmapInfo createBadgedIconBitmap(Drawable icon, UserHandle user, int targetSdk) {
        Bitmap bitmap = createIconBitmap(icon);
        if (user != null) {
            Drawable badged = context.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(context.getResources(), bitmap), user);
            // The icon is rendered again only when the package manager returned a different
            // drawable, that is, when it changed the icon.
            if (!(badged instanceof BitmapDrawable) || ((BitmapDrawable) badged).getBitmap() != bitmap) {
                bitmap = createIconBitmap(badged);
            }
        }
        return new BitmapInfo(bitmap, averageColor(bitmap));
    }

    /** The mean colour of the icon's visible pixels, opaque. */
    private static int averageColor(Bitmap bitmap) {
        long r = 0, g = 0, b = 0, n = 0;
        // Every second row and column is read: a 192 by 192 icon samples 96 × 96 = 9216 pixels.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                // Pixels with alpha above 128 count. Two counted reds of 255 and 155 give 410 / 2
                // = 205, so 0xFFCD0000; with none counted the result is opaque black.
                if ((c >>> 24) > 128) {
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
            }
        }
        return n == 0 ? 0xFF000000 : 0xFF000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /** Draws the icon's bitmap over the whole canvas. */
    @Override
    public BitmapDrawer bitmapDrawer() {
        return (bitmap, canvas) -> canvas.drawBitmap(bitmap, null,
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** Draws the badge in the bottom right corner, at 44% of the icon's size. */
    @Override
    public void drawIcon(Canvas canvas, Drawable drawable) {
        // A 108 px canvas gives a 47 px badge at 61,61 to 108,108; the width sets both sides,
        // keeping it square.
        int size = (int) (canvas.getWidth() * 0.444f);
        drawable.setBounds(canvas.getWidth() - size, canvas.getHeight() - size, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
    }

    public static class BitmapInfo {
        public final Bitmap icon;
        public final int color;

        public BitmapInfo(Bitmap icon, int color) {
            this.icon = icon;
            this.color = color;
        }
    }
}
