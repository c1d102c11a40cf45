package com.android.launcher3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The fast-scroll bar of a list; popupText is its label, which shows the section scrolled to. */
public class RecyclerViewFastScroller extends FrameLayout {
    public final TextView popupText;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupText = new TextView(context);
        addView(popupText);
    }

    public TextView getLabelView() {
        return popupText;
    }
}
