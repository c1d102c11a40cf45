/*
 * Stacks the title, content and button children from top to bottom. The title and buttons keep
 * their natural heights, and the content gets what remains under the parent's limit and maxHeight,
 * which DialogHelper.applyLayout sets. The button layout may be absent.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.internal.message.DialogContentLayout;

import projekt.launcher.R;

/**
 * The root of a ThemedMaterialDialog: title, content and buttons stacked from top to bottom. The
 * content gets the height that the title and buttons leave under maxHeight.
 */
public final class DialogLayout extends FrameLayout {
    public int maxHeight;
    public DialogTitleLayout titleLayout;
    public DialogContentLayout contentLayout;
    public DialogActionButtonLayout buttonsLayout;

    public DialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayout = findViewById(R.id.md_title_layout);
        contentLayout = findViewById(R.id.md_content_layout);
        buttonsLayout = findViewById(R.id.md_button_layout);
    }

    /** Shows or hides the dividers under the title and over the buttons. */
    public void updateDividers(boolean showTop, boolean showBottom) {
        titleLayout.setDividerEnabled(showTop);
        if (buttonsLayout != null) {
            buttonsLayout.setDividerEnabled(showBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a height limit from the parent, only maxHeight (when set) bounds the content.
        int available = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (1 << 30) - 1 // the largest size a MeasureSpec holds
                : MeasureSpec.getSize(heightMeasureSpec);
        // A maxHeight of 0, the default, or below adds no extra cap.
        if (maxHeight > 0) {
            available = Math.min(available, maxHeight);
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The title and buttons are measured first with unbounded height, so they keep their full
        // size and the content absorbs any shortage.
        titleLayout.measure(exactWidth, wrap);
        int used = titleLayout.getMeasuredHeight();
        if (buttonsLayout != null) {
            buttonsLayout.measure(exactWidth, wrap);
            used += buttonsLayout.getMeasuredHeight();
        }
        // The content gets the remainder as an upper bound, never below 0: 2292 available, minus a
        // 150 px title and 150 px of buttons, leaves at most 1992.
        contentLayout.measure(exactWidth,
                MeasureSpec.makeMeasureSpec(Math.max(0, available - used), MeasureSpec.AT_MOST));
        // The layout grows only to what its children used, so short content makes a short dialog;
        // if the title and buttons alone pass the limit, so does the result.
        setMeasuredDimension(width, used + contentLayout.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int y = 0;
        // Children take the full width in order, each below the last, and a missing button layout
        // is skipped.
        for (View child : new View[]{titleLayout, contentLayout, buttonsLayout}) {
            if (child != null) {
                child.layout(0, y, width, y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
    }
}
