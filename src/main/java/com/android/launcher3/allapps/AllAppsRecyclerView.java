/*
 * A RecyclerView for the drawer's apps that can jump straight back to its first item.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.ScrollAwareRecyclerView;

/** The drawer's list of apps. */
public class AllAppsRecyclerView extends ScrollAwareRecyclerView {
    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes back to the top at once, stopping a scroll that is running. */
    public void resetScroll() {
        // Without stopping first, a fling that is still running could carry the list away from
        // position 0 again.
        stopScroll();
        scrollToPosition(0);
    }
}
