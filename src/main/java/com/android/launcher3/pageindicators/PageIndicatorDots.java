/*
 * Draws one faint dot per page, spread evenly and centred across the view, then one opaque dot
 * over them where the scroll progress points. The two setters clamp their input and ask for a
 * redraw. onDraw reads the fields again on every frame.
 */
package com.android.launcher3.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page; the active one moves with the scroll progress. */
public class PageIndicatorDots extends View {
    /** The alpha of the dots of the other pages. */
    public static final int INACTIVE_DOT_ALPHA = 0x66;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int numPages = 1;
    /** 0 at the first page, 1 at the last. */
    public float progress;

    public PageIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setNumPages(int numPages) {
        this.numPages = Math.max(1, numPages);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is a quarter of the height, so a dot's diameter is half the view's height, and
        // centres sit three radii apart. Example: height 16 gives radius 4 and gap 12; with 3
        // pages and width 100, the first centre is at (100 - 24) / 2 = 38.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (numPages - 1)) / 2f;
        float cy = getHeight() / 2f;
        paint.setAlpha(INACTIVE_DOT_ALPHA);
        for (int i = 0; i < numPages; i++) {
            canvas.drawCircle(start + gap * i, cy, radius, paint);
        }
        paint.setAlpha(0xFF);
        // The opaque dot slides from the first centre (progress 0) to the last (progress 1). With
        // one page it stays on the first.
        canvas.drawCircle(start + gap * (numPages - 1) * progress, cy, radius, paint);
    }
}
