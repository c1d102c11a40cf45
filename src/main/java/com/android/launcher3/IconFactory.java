/*
 * Renders app icons into square ARGB bitmaps of the launcher's large icon size. Callers pair
 * obtain with recycle so that icon loads reuse one pooled factory. createIconBitmap picks a plain
 * scaled draw or a shape-clipped draw, either of adaptive layers or of a legacy icon over a filled
 * backing. createScaledBitmap does the raw drawing, and IconNormalizer measures an icon's opaque
 * extent to find a scale.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.PathParser;

import projekt.launcher.App;

/** Draws drawables into launcher-sized icon bitmaps; one instance is kept for reuse. */
public class IconFactory {
    /**
     * A one-slot pool; null while a factory is out or before any factory has been made.
     */
    private static IconFactory sPool;

    public final Context context;
    public final int iconBitmapSize;
    private final IconNormalizer normalizer = new IconNormalizer();

    protected IconFactory(Context context) {
        // The pooled factory outlives its caller, so it keeps the application context when there
        // is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        iconBitmapSize = context.getSystemService(ActivityManager.class).getLauncherLargeIconSize();
    }

    public static synchronized IconFactory obtain(Context context) {
        IconFactory factory = sPool;
        // Emptying the slot means two callers never get the same factory.
        sPool = null;
        return factory != null ? factory : new IconFactory(context);
    }

    /** Gives the factory back for the next obtain. */
    public void recycle() {
        // The same lock as the static synchronized obtain, which locks on IconFactory.class.
        synchronized (IconFactory.class) {
            // Subclass instances are never pooled, so obtain always returns a plain IconFactory.
            if (getClass() == IconFactory.class) sPool = this;
        }
    }

    public IconNormalizer getNormalizer() {
        return normalizer;
    }

    /**
     * The icon drawn in an icon-sized bitmap. An adaptive icon takes the icon shape of the settings
     * (pref_override_icon_shape); with pref_draw_icon_back_shape on, a legacy icon is drawn smaller
     * on that shape, filled with the chosen colour ("static") or a light tint of the icon's own.
     */
    public Bitmap createIconBitmap(Drawable icon) {
        LauncherPrefs prefs = App.getPrefs();
        boolean adaptive = icon instanceof AdaptiveIconDrawable;
        if (!adaptive && !prefs.isIconBackShapeDrawn()) {
            return createScaledBitmap(icon, 1f);
        }
        Path shape = PathParser.createPathFromPathData(prefs.getIconShape());
        Matrix toSize = new Matrix();
        // The shape path is in a 100 by 100 space; at size 192 the scale is 1.92.
        toSize.setScale(iconBitmapSize / 100f, iconBitmapSize / 100f);
        shape.transform(toSize);
        Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipPath(shape);
        if (adaptive) {
            // The layers reach a quarter of the size beyond the visible part on each side.
            int extra = iconBitmapSize / 4;
            for (Drawable layer : new Drawable[]{((AdaptiveIconDrawable) icon).getBackground(), ((AdaptiveIconDrawable) icon).getForeground()}) {
                if (layer == null) continue;
                // At size 192 each layer gets bounds from -48 to 240, a 288 px square, and the
                // clip cuts it down to the shape.
                layer.setBounds(-extra, -extra, iconBitmapSize + extra, iconBitmapSize + extra);
                layer.draw(canvas);
            }
            return bitmap;
        }
        int color;
        if ("static".equals(prefs.sharedPrefs.getString("pref_draw_icon_shape_color_mode", "adaptive"))) {
            color = prefs.sharedPrefs.getInt("pref_draw_icon_shape_color_mode_color", Color.WHITE);
        } else {
            // Filtering the icon down to one pixel yields its average colour.
            Bitmap average = Bitmap.createScaledBitmap(createScaledBitmap(icon, 1f), 1, 1, true);
            // The alpha is forced opaque, then 70% white is mixed in: red 0xFFFF0000 becomes
            // 0xFFFFB2B2.
            color = ColorUtils.blendARGB(average.getPixel(0, 0) | 0xFF000000, Color.WHITE, 0.7f);
        }
        canvas.drawColor(color);
        // Drawn at 70% about the centre, about 134 px at size 192, over the fill and inside the
        // clipped shape.
        canvas.drawBitmap(createScaledBitmap(icon, 0.7f), 0, 0, null);
        return bitmap;
    }

    /** The icon drawn at the given scale, centred in an icon-sized bitmap. */
    public Bitmap createScaledBitmap(Drawable icon, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale is about the centre, so values below 1 leave an equal transparent margin on
        // each side.
        canvas.scale(scale, scale, iconBitmapSize / 2f, iconBitmapSize / 2f);
        icon.setBounds(0, 0, iconBitmapSize, iconBitmapSize);
        icon.draw(canvas);
        return bitmap;
    }

    /** Finds the scale at which an icon's visible part fills the same share of the bitmap as others'. */
    public class IconNormalizer {
        /** The share of the bitmap's side that the visible part of an icon takes. */
        public static final float MAX_SIZE_FRACTION = 0.92f;

        /** The bounds, shape and shape flag are not worked out here; the callers pass null. */
        public float getScale(Drawable icon, RectF outBounds, Path outPath, boolean[] outMaskShape) {
            Bitmap bitmap = createScaledBitmap(icon, 1f);
            int left = iconBitmapSize, top = iconBitmapSize, right = -1, bottom = -1;
            for (int y = 0; y < iconBitmapSize; y++) {
                for (int x = 0; x < iconBitmapSize; x++) {
                    // A pixel counts as visible when its alpha is above 40 of 255; the scan makes
                    // size squared getPixel calls.
                    if ((bitmap.getPixel(x, y) >>> 24) > 40) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            bitmap.recycle();
            // When no pixel is visible, right stays at -1 and the scale is 1.
            if (right < 0) return 1f;
            // Example: size 192 with a visible box of 150 by 120 gives 0.92 * 192 / 150 = 1.1776.
            return MAX_SIZE_FRACTION * iconBitmapSize / Math.max(right - left + 1, bottom - top + 1);
        }
    }
}
