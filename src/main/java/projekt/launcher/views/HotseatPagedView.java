/*
 * Pages hotseat cell layouts sideways and lets touch paging through only when no drag is in
 * progress, there is more than one page, and the launcher is in the home state, or in the tablet
 * state while the workspace is not scrolling. Each scroll change sends the page count and scroll
 * position to hotseatPage when it is set. getHotseatPage returns that page, or an unattached new
 * layout.
 */
package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.launcher3.CellLayout;
import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.LongClickListener;
import com.android.launcher3.PagedView;
import com.android.launcher3.LauncherViewState;

public class HotseatPagedView extends PagedView<HotseatCellLayout> {

    public final StatefulLauncher launcher;

    public HotseatPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fetched once from the context and used by onTouchEvent for its drag, state and workspace
        // scrolling checks.
        launcher = StatefulLauncher.getInstance(context);
        setOnLongClickListener(new LongClickListener(this, 2));
    }

    @Override
    public final CellLayout getCellLayout(int index) {
        // Children are cast to CellLayout, so a child of any other type throws ClassCastException
        // here.
        return (CellLayout) getChildAt(index);
    }

    @Override
    public final void onScrollChanged(int horizontal, int vertical, int oldX, int oldY) {
        super.onScrollChanged(horizontal, vertical, oldX, oldY);
        // The page indicator is kept in step once it is attached.
        if (hotseatPage != null) {
            hotseatPage.setPageCount(getChildCount(), HotseatCellLayout.Mode.HOTSEAT);
            hotseatPage.setScrollPosition(getScrollX(), getPageWidth());
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!launcher.dragController.isDragging(event) && getChildCount() > 1) {
            // Hotseat paging is only handled in the home state, or in the tablet state while the workspace isn't scrolling
            boolean canPage = launcher.isInState(LauncherViewState.homeState)
                    || (launcher.isInState(LauncherViewState.tabletState) && !launcher.workspace.scrollController.isScrolling());
            // Because of short-circuiting, super.onTouchEvent runs only when canPage is true, so
            // in other states the touch never starts a page scroll.
            return canPage && super.onTouchEvent(event);
        }
        // The event is left unconsumed during a drag or when there is only one page.
        return false;
    }

    public final HotseatCellLayout getHotseatPage() {
        // The new layout is neither added nor stored, so each call without a page gets a different
        // instance.
        return (hotseatPage != null) ? (HotseatCellLayout) hotseatPage : new HotseatCellLayout(getContext());
    }
}
