/*
 * Keeps a workspace page indicator in step with a paged view's current page and page count.
 */
package com.android.launcher3;

import com.android.launcher3.pageindicators.WorkspacePageIndicator;

/** Keeps a page indicator on the page that its paged view shows. */
public class IndicatorHolder {
    /** The page the indicator marks before the paged view has any. */
    public static final int DEFAULT_POSITION = 0;
    public final PagedView<?> pagedView;
    public final WorkspacePageIndicator indicator;

    public IndicatorHolder(PagedView<?> pagedView, WorkspacePageIndicator indicator) {
        this.pagedView = pagedView;
        this.indicator = indicator;
    }

    /** Marks the page shown now. */
    public void refreshIndicator() {
        int pages = pagedView.getChildCount();
        // With no pages, the indicator gets DEFAULT_POSITION and a count of 0 rather than the
        // current page; otherwise it gets the current page and the child count.
        indicator.setActivePage(pages == 0 ? DEFAULT_POSITION : pagedView.getCurrentPage(), pages);
    }
}
