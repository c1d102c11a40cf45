/*
 * Abstract view group that builds a stroked, anti-aliased divider paint from the divider height
 * dimension. On request, it recolours that paint from the theme of the attached dialog.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import projekt.launcher.R;
import com.afollestad.materialdialogs.utils.MDUtil;

public abstract class DividerViewGroup extends ViewGroup {

    public final Paint dividerPaint = new Paint();
    public boolean dividerEnabled;
    public final int dividerHeight;
    public ThemedMaterialDialog dialog;

    public DividerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This is the integer pixel size of the same dimension that later sets the stroke width as
        // a float.
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.md_divider_height);

        // View groups skip onDraw by default. Clearing this flag lets the divider be drawn and
        // lets invalidate trigger a redraw.
        setWillNotDraw(false);
        dividerPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = context.getResources().getDimension(R.dimen.md_divider_height);
        dividerPaint.setStrokeWidth(strokeWidth);
        dividerPaint.setAntiAlias(true);
    }

    /** Turns the divider on or off and redraws it. */
    public final void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        invalidate();
    }

    public final ThemedMaterialDialog getDialog() {
        return this.dialog;
    }

    /**
     * The dialog must be set first, or getContext fails on null. Each call resolves the colour
     * again and mutates the shared paint instance.
     */
    public final Paint getThemedDividerPaint() {
        Paint paint = this.dividerPaint;
        ThemedMaterialDialog themedMaterialDialog = this.dialog;
        Context context = themedMaterialDialog.getContext();
        paint.setColor(MDUtil.INSTANCE.resolveColor(context, null, Integer.valueOf(R.attr.md_divider_color), null));
        return this.dividerPaint;
    }
}
