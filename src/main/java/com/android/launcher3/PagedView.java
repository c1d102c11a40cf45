/*
 * Lays its children side by side as pages and keeps the scroll at currentPage times the page
 * width, in setCurrentPage, onLayout and updateScroll alike. Every touch passes
 * onInterceptTouchEvent first, which takes over a mostly horizontal move. onTouchEvent then tracks
 * the swipe in scrollController and moves one page on lift. Both handlers share downX, so a start
 * point recorded at intercept still serves the rest of the gesture.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container of pages, one of them current; only the current page is shown. The pages lie side
 * by side, scrolled to the current one; a horizontal swipe moves one page. T is the type of the
 * page indicator (hotseatPage) that follows the scroll.
 */
public class PagedView<T extends View> extends FrameLayout {
    public int currentPage;
    public T hotseatPage;
    public final PageScrollController scrollController = new PageScrollController();
    private float downX, downY;

    /** Tells whether a page counts as shown: only a GONE page does not. */
    public interface PageListener {
        boolean isVisible(View view);
    }

    /** Told once the analytics connector can be had, through a weak handle on it. */
    public interface AnalyticsAvailabilityListener {
        void onAnalyticsAvailable(WeakRef provider);
    }

    public static final MultiModeCallbacks VISIBLE_PAGE_FILTER = MultiModeCallbacks.VISIBILITY_CHECK;
    public static final MultiModeCallbacks MULTI_MODE_CALLBACKS = VISIBLE_PAGE_FILTER;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        // Clamps to the child range: page 5 of three children gives 2, and -1 gives 0. With no
        // children, min gives -1 and max lifts it to 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            // Only the chosen child stays visible; the rest are GONE, which also makes onLayout
            // skip their offset.
            getChildAt(i).setVisibility(i == currentPage ? VISIBLE : GONE);
        }
        // For example, page 2 at width 1080 scrolls to x 2160.
        scrollTo(currentPage * getPageWidth(), 0);
    }

    public CellLayout getCellLayout(int index) {
        return (CellLayout) getChildAt(index);
    }

    public int getPageWidth() {
        return getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                // Shifts each shown child to its page slot so it sits where the scroll points;
                // child 2, for example, moves right by two page widths.
                getChildAt(i).offsetLeftAndRight(i * getPageWidth());
            }
        }
        scrollTo(currentPage * getPageWidth(), 0);
    }

    /** A horizontal move past the touch slop takes the gesture from the child it started on (an icon, a task), to page. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // Takes over only when the move is past the slop and more horizontal than vertical.
            // With slop 24, dx 30 and dy 10 intercepts, while dx 30 and dy 40 leaves the gesture
            // to the child.
            scrollController.scrolling = dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(event.getY() - downY);
            return scrollController.scrolling;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling sees the touch too, so that a long-press fires.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // After an intercept no down event reaches here, so the down x recorded in
                // onInterceptTouchEvent stays in use.
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollController.scrolling = Math.abs(event.getX() - downX)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return true;
            case MotionEvent.ACTION_UP:
                if (scrollController.scrolling) {
                    // A leftward swipe (lift left of the start) goes to the next page and a
                    // rightward one to the previous; setCurrentPage stops at the first and last
                    // page.
                    setCurrentPage(currentPage + (event.getX() < downX ? 1 : -1));
                }
                scrollController.scrolling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollController.scrolling = false;
                return true;
        }
        return false;
    }

    /** Ends a page swipe under way; the pages stay where they are. */
    public void abortScroll() {
        scrollController.scrolling = false;
    }

    /** Puts the scroll on the current page, redrawing at once when invalidate. */
    public void updateScroll(boolean invalidate) {
        scrollTo(currentPage * getPageWidth(), 0);
        if (invalidate) {
            invalidate();
        }
    }
}
