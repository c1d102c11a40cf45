/*
 * hideSysUiScrim flips a flag and requests a redraw, and draw paints nothing while the flag is
 * set.
 */
package com.android.launcher3;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/** The shade at the top of a view that keeps the status bar readable; it can be hidden for an animation. */
public class SysUiScrim {
    private final View view;
    private final Paint paint = new Paint();
    private boolean hidden;

    public SysUiScrim(View view) {
        this.view = view;
    }

    public void hideSysUiScrim(boolean hide) {
        // Invalidates only on a real change, so repeated calls with the same value cost nothing.
        if (hidden != hide) {
            hidden = hide;
            view.invalidate();
        }
    }

    /** Draws the shade over the top 24dp of the view, unless it is hidden. */
    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        // 24dp in pixels, e.g. 24 × 2.75 = 66 px on a density-2.75 screen.
        float height = 24 * view.getResources().getDisplayMetrics().density;
        // Fades from the top edge down to transparent (0) at that height; CLAMP holds the end
        // colours beyond it.
        paint.setShader(new LinearGradient(0, 0, 0, height, 0x66000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, view.getWidth(), height, paint);
    }
}
