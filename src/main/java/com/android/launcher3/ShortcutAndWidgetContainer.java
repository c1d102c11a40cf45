/*
 * A ViewGroup that splits its own size into countX by countY equal cells. onMeasure gives each
 * child exactly its span's share, and onLayout puts the child's top-left corner at its cell. Both
 * passes cast to this class's LayoutParams, and both divide by the counts, which must be above
 * zero.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A page of cells whose children are laid out at their cell and span (LayoutParams) on a grid. */
public class ShortcutAndWidgetContainer extends ViewGroup {
    public int countX;
    public int countY;

    public ShortcutAndWidgetContainer(Context context, AttributeSet attrs, int countX, int countY) {
        super(context, attrs);
        this.countX = countX;
        this.countY = countY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Multiplication comes before integer division. Example: width 1000, countX 4 and span
            // 2 give 2000/4 = 500 px.
            child.measure(MeasureSpec.makeMeasureSpec(width * lp.cellHSpan / countX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height * lp.cellVSpan / countY, MeasureSpec.EXACTLY));
        }
        // The spec sizes are taken whatever their mode, so under an UNSPECIFIED spec the container
        // may measure as zero.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is rounded down once here, while onMeasure rounds width times span over
        // count. Example: at width 1001 with countX 4, a cell starts every 250 px, but a child
        // spanning 4 is measured 1001 wide.
        int cellWidth = (r - l) / countX;
        int cellHeight = (b - t) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params spans one cell and sits at cell 0,0.
        return new LayoutParams(1, 1);
    }

    /** A child's cell and span; a child locked to the grid keeps its cell. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public final int cellHSpan;
        public final int cellVSpan;
        public boolean isLockedToGrid;

        public LayoutParams(int cellHSpan, int cellVSpan) {
            // WRAP_CONTENT only satisfies the base class; children are sized from their spans, not
            // from width and height.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
