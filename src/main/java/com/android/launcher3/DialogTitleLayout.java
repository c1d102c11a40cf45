/*
 * Measures and places an optional icon and a title in one row between frame margins, with the
 * row's height set by the taller of the two. When neither is visible, the row collapses to zero
 * height. An enabled divider is drawn along the bottom edge.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import projekt.launcher.R;

/** The title row of a ThemedMaterialDialog: an optional icon before the title text. */
public final class DialogTitleLayout extends DividerViewGroup {
    public final int frameMarginVertical;
    public final int frameMarginHorizontal;
    public final int titleMarginBottom;
    public final int iconMargin;
    public ImageView iconView;
    public TextView titleView;

    public DialogTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameMarginVertical = getResources().getDimensionPixelSize(R.dimen.md_dialog_frame_margin_vertical);
        frameMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.md_dialog_frame_margin_horizontal);
        titleMarginBottom = getResources().getDimensionPixelSize(R.dimen.md_dialog_title_layout_margin_bottom);
        iconMargin = getResources().getDimensionPixelSize(R.dimen.md_icon_margin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.md_icon_title);
        titleView = findViewById(R.id.md_text_title);
    }

    /** True when neither the icon nor the title text is shown. */
    public boolean shouldNotBeVisible() {
        return !ColorMatrices.isVisible(iconView) && !ColorMatrices.isVisible(titleView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With nothing to show, the row takes no height and onLayout places nothing, so it leaves
        // no gap.
        if (shouldNotBeVisible()) {
            setMeasuredDimension(width, 0);
            return;
        }
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The text's width is the total width minus the margin on both sides, minus the icon and
        // its gap when shown: 600 - 48 - 48 - 16 = 488.
        int textWidth = width - frameMarginHorizontal * 2;
        int tallest = 0;
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.measure(wrap, wrap);
            textWidth -= iconView.getMeasuredWidth() + iconMargin;
            tallest = iconView.getMeasuredHeight();
        }
        // The width is clamped at 0, so a very narrow row never passes a negative size.
        titleView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, textWidth), MeasureSpec.AT_MOST), wrap);
        tallest = Math.max(tallest, titleView.getMeasuredHeight());
        // The height is the top frame margin, the tallest child and the title's bottom margin; no
        // frame margin is added below.
        setMeasuredDimension(width, frameMarginVertical + tallest + titleMarginBottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (shouldNotBeVisible()) {
            return;
        }
        int x = frameMarginHorizontal;
        // Removing the margins that onMeasure added gives back the tallest child's height.
        int rowHeight = getMeasuredHeight() - frameMarginVertical - titleMarginBottom;
        if (iconView.getVisibility() == View.VISIBLE) {
            // The icon is centred in the row: a 48 px icon in a 64 px row starts 8 px below the
            // top margin.
            int iconTop = frameMarginVertical + (rowHeight - iconView.getMeasuredHeight()) / 2;
            iconView.layout(x, iconTop, x + iconView.getMeasuredWidth(), iconTop + iconView.getMeasuredHeight());
            x += iconView.getMeasuredWidth() + iconMargin;
        }
        // The title is centred in the same row and placed after the icon and its gap when the icon
        // shows.
        int titleTop = frameMarginVertical + (rowHeight - titleView.getMeasuredHeight()) / 2;
        titleView.layout(x, titleTop, x + titleView.getMeasuredWidth(), titleTop + titleView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerEnabled) {
            // The divider sits dividerHeight above the bottom edge, between the title and the
            // content.
            float y = getMeasuredHeight() - dividerHeight;
            canvas.drawLine(0, y, getMeasuredWidth(), y, getThemedDividerPaint());
        }
    }
}
