/*
 * Turns a list's vertical scroll offset into a shadow alpha.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A list that tells how far it is scrolled from its top, as the alpha of a shadow above it. */
public class ScrollAwareRecyclerView extends RecyclerView {
    public ScrollAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 at the top, one step for each pixel scrolled, 255 from 255 pixels on. */
    public int getScrollAlpha() {
        // An offset of 40 px gives 40, and an offset of 600 px gives 255.
        return AppListUtils.clampInt(computeVerticalScrollOffset(), 0, 255);
    }
}
