/*
 * Holds only the Renderer callback type; the private constructor keeps the class from being
 * instantiated.
 */
package com.android.launcher3;

import android.graphics.Canvas;

/** Icons drawn in code onto a canvas. */
public final class IconRendering {
    private IconRendering() {
    }

    /** Draws one icon onto the canvas it is handed. */
    public interface Renderer {
        void draw(Canvas canvas);
    }
}
