package com.android.quickstep.views;

import android.content.Context;
import android.util.AttributeSet;

/** The recents panel: one page a recent task; the active task is the one the user came from. */
public class OverviewPanel extends LayoutParams {
    public int activeTaskId = -1;
    public boolean activeTaskHidden;

    public OverviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the task pages; they are loaded again when recents opens. */
    public void unloadTaskData() {
        removeAllViews();
    }

    public void snapToPage(int page) {
        setCurrentPage(page);
    }
}
