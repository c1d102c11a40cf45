/*
 * Rebuilds a rating bar's progress drawable so each star image repeats across the bar. The tile
 * method walks layer drawables recursively: it makes repeating rows from bitmaps, clips the
 * progress layers, and keeps the first star bitmap in bitmap. init must run once, with the bar's
 * attributes, before the bar is drawn.
 */
package com.android.launcher3;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RatingBar;

/**
 * Lays a rating bar's star images in a row: each star bitmap of its progress drawable repeats
 * across the bar, and the filled layers are clipped to the rating. bitmap is one star, by which
 * the bar measures its width.
 */
public final class RatingDrawableHelper {
    public final RatingBar bar;
    /**
     * Stays null until tile meets a bitmap, and keeps only the first one it meets.
     */
    public Bitmap bitmap;

    public RatingDrawableHelper(RatingBar bar) {
        this.bar = bar;
    }

    public void init(AttributeSet attrs, int defStyleAttr) {
        // Reads the progressDrawable attribute, with defStyleAttr supplying defaults that the XML
        // attributes do not set.
        TypedArray a = bar.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.progressDrawable}, defStyleAttr, 0);
        Drawable drawable = a.getDrawable(0);
        // The typed array is recycled right after reading, since the drawable it returned stays
        // usable afterwards.
        a.recycle();
        // With no drawable set, the bar keeps the progress drawable it already had.
        if (drawable != null) {
            bar.setProgressDrawable(tile(drawable, false));
        }
    }

    /**
     * The clip flag marks a drawable that must be cut to the current rating rather than shown
     * whole.
     */
    private Drawable tile(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            int count = layers.getNumberOfLayers();
            Drawable[] tiled = new Drawable[count];
            for (int i = 0; i < count; i++) {
                int id = layers.getId(i);
                // Only the progress and secondary progress layers are clipped, and the background
                // row is always shown whole. Nested layers work out their own flags from their own
                // ids.
                tiled[i] = tile(layers.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable result = new LayerDrawable(tiled);
            for (int i = 0; i < count; i++) {
                // Copying the ids is needed because ProgressBar finds its progress layers by id;
                // without them the rating would no longer fill.
                result.setId(i, layers.getId(i));
            }
            return result;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap star = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                // In a usual background, secondary and progress stack, the background star is met
                // first and is the one kept.
                bitmap = star;
            }
            BitmapDrawable row = new BitmapDrawable(bar.getResources(), star);
            // The row repeats across the width but is clamped in height, giving one row of stars.
            row.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            // A ClipDrawable shows a share of its width in proportion to its level. For a rating
            // of 2.5 of 5, ProgressBar sets level 5000 of 10000, and half of the row shows, from
            // the start edge.
            return clip ? new ClipDrawable(row, Gravity.START, ClipDrawable.HORIZONTAL) : row;
        }
        // Drawables that are neither layers nor bitmaps, such as vector or shape drawables, pass
        // through unchanged: not tiled and never clipped.
        return drawable;
    }
}
