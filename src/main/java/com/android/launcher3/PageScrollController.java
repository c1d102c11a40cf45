/*
 * PagedView sets this flag while swiping and clears it on lift, cancel or abortScroll.
 */
package com.android.launcher3;

/** Whether a PagedView is being swiped from one page to another. */
public class PageScrollController {
    public boolean scrolling;

    public boolean isScrolling() {
        return scrolling;
    }
}
