/*
 * A Drawable that passes draw, alpha and color filter on to the drawable held by state. With no
 * held drawable it draws nothing and reports itself as TRANSPARENT. Swapping in another State
 * changes the drawable that every later call reaches.
 */
package com.android.launcher3;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A drawable that draws what its theme state holds, and draws again when the theme changes it. */
public class DrawableHolder extends Drawable {
    /**
     * Starts with a null drawable, so the holder is blank until a State with a drawable is
     * assigned.
     */
    public State state = new State(null);

    @Override
    public void draw(Canvas canvas) {
        if (state.drawable != null) {
            // The inner drawable draws at its own bounds, because the holder's bounds are not
            // passed on to it.
            state.drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (state.drawable != null) {
            // The alpha is not stored here, so a drawable assigned later does not receive it.
            state.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (state.drawable != null) {
            state.drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported whatever the inner drawable's own opacity.
        return state.drawable == null ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }

    /** What a theme gives a holder: the drawable to draw, or null. */
    public static class State {
        public final Drawable drawable;

        public State(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
