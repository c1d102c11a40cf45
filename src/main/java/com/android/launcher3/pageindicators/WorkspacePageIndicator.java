/*
 * Draws a white bar over the active page's slice, where each slice is the view's width divided by
 * the page count. The bar starts at alpha 0 and shows only through animateLineToAlpha, whose
 * animator redraws on each frame. setActivePage only records the page and redraws; it never
 * animates.
 */
package com.android.launcher3.pageindicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A line under the home screen's pages: its segment marks the page shown; it fades in and out. */
public class WorkspacePageIndicator extends View {
    /** The line's alpha while it shows. */
    public static final int LINE_ALPHA = 165;
    private static final long LINE_FADE_DURATION = 150;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator lineAnimator;
    private int activePage;
    private int numPages = 1;

    public WorkspacePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(0);
    }

    /** Marks the page shown of numPages. */
    public void setActivePage(int activePage, int numPages) {
        this.activePage = activePage;
        // Clamped to at least 1 so that onDraw never divides by zero.
        this.numPages = Math.max(1, numPages);
        invalidate();
    }

    /** Fades the line to the alpha (0 hides it). */
    public void animateLineToAlpha(int alpha) {
        // The running fade is cancelled and the new one starts from the paint's current alpha.
        // This lets a new fade take over midway without a jump.
        if (lineAnimator != null) {
            lineAnimator.cancel();
        }
        lineAnimator = ValueAnimator.ofInt(linePaint.getAlpha(), alpha).setDuration(LINE_FADE_DURATION);
        lineAnimator.addUpdateListener(animation -> {
            linePaint.setAlpha((int) animation.getAnimatedValue());
            invalidate();
        });
        lineAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 300 with 3 pages gives segments of 100, so active page 1 fills from 100
        // to 200.
        float segment = (float) getWidth() / numPages;
        canvas.drawRect(activePage * segment, 0, (activePage + 1) * segment, getHeight(), linePaint);
    }
}
