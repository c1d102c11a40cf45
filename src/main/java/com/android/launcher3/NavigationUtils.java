/*
 * Reads single theme attributes through a TypedArray that is always recycled, turns drawables into
 * bitmaps, and finds a fragment's NavController. It also blurs bitmaps: all pixels go into one int
 * array, three passes each run a row box blur and then a column one with a sliding sum, and a new
 * ARGB_8888 bitmap is built from the result.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/** Theme colours of a context, and the bitmaps of the blurred wallpaper. */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    /** The colour of a theme attribute, or 0 when the theme does not set it. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute the theme does not set gives 0, which as a colour is fully transparent
            // black.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** Whether the theme's boolean attribute (such as isMainColorDark) is set. */
    public static boolean isDarkTheme(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** The theme's primary text colour, which tints text and icons on the page. */
    public static int resolveTintColor(Context context) {
        return getAttrColor(context, android.R.attr.textColorPrimary);
    }

    /** The drawable drawn at its own size into a bitmap; a bitmap drawable gives its bitmap. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap drawable's own bitmap is returned as is, not copied; one with a null bitmap
        // falls through and is drawn instead.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Sizes below 1, such as the -1 that drawables without an intrinsic size report, become 1,
        // since createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap: three box blurs of the radius in each direction, which come
     * close to a gaussian one. A radius below 1 gives an unblurred copy.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A 1080 by 1920 bitmap needs about 2.07 million ints, some 8 MB, and tmp doubles that.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] tmp = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, 1, w);
                boxBlur(tmp, pixels, h, w, radius, w, 1);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with the radius pixels on either side along one direction (step apart),
     * edges repeated; lines are lineStep apart and count lines of length each.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // Radius 2 gives a window of 5 pixels, and each output channel is the integer mean of
        // those 5 values.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            // The sums start with the window around index 0. Positions before the start clamp to
            // 0, so with radius 2 the first pixel counts three times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                // Alpha is taken with >>> so that a pixel with alpha above 127 does not give a
                // negative value; long sums leave ample room for any window.
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so a channel sum of 14 over a window of 5 gives 2.
                out[base + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                // The window slides by adding the pixel entering at i + radius + 1 and dropping
                // the one leaving at i - radius, both clamped, so each step costs the same
                // whatever the radius.
                int add = in[base + clamp(i + radius + 1, length) * step];
                int drop = in[base + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Repeats the edge pixels: -3 maps to 0, and length + 2 maps to length - 1.
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }

    /** The navigation controller of the settings page that holds the fragment. */
    public static NavController findNavController(Fragment fragment) {
        // Throws IllegalStateException when the fragment is not inside a navigation host.
        return NavHostFragment.findNavController(fragment);
    }
}
