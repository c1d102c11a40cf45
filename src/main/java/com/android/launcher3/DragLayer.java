/*
 * The root layout of the home screen. After inflation it applies the dock and desktop settings,
 * and it draws the scrim over its children. Every press records its point for DragController,
 * decides whether this touch is a swipe for the gesture handler, and closes an open sheet when the
 * press falls outside it. After that, both touch methods use one order: the drag takes the touch
 * first, then the swipe, then the shown snackbar, then the normal FrameLayout handling.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** The layer of the home screen that holds the workspace and the dock. */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The dock and the workspace take the layout that their settings give, once inflated. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Hotseat) findViewById(projekt.launcher.R.id.hotseat)).applyDockSettings();
        ((Workspace) findViewById(projekt.launcher.R.id.workspace)).applyDesktopSettings();
    }

    /** The shade behind the status bar, drawn over the layer's children. */
    public final SysUiScrim scrim = new SysUiScrim(this);

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        // The scrim is drawn after the children, so it covers them.
        scrim.draw(canvas);
    }

    /** Set at a press at home below the workspace (on the dock or its search bar) or on a desktop icon or folder, whose swipes the gesture handler follows too. */
    private boolean swipeTouch;

    /**
     * A drag takes the touches, from the one it takes from a child on. A press outside the open
     * sheet closes it; the shown snackbar sees each touch first, and a press outside it dismisses it.
     * A swipe up or down that starts below the workspace or on a desktop icon or folder runs the workspace's gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The view's context must be the launcher, since every later step reads its state.
        StatefulLauncher launcher = StatefulLauncher.getLauncher(getContext());
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The point is recorded on every press, even with no drag under way, so a drag that a
            // long press starts measures its slop from this press.
            launcher.dragController.downX = ev.getX();
            launcher.dragController.downY = ev.getY();
            com.android.launcher3.widget.WidgetsBottomSheet sheet = AbstractSnackbar.getOpenSheet(launcher);
            // Recomputed on each press. For example, at home with no sheet open, a press on the
            // dock at or below the workspace's bottom edge sets it, while any press with a sheet
            // open clears it.
            swipeTouch = sheet == null && launcher.isInState(LauncherViewState.homeState)
                    && (ev.getY() >= launcher.workspace.getBottom() || isOverDesktopItem(launcher.workspace, ev));
            if (sheet != null && !isEventOverView(sheet, ev)) {
                sheet.dismissSheet(true);
                // Intercepting here keeps the press that closes the sheet from reaching the view
                // beneath it.
                return true;
            }
        }
        // The drag is checked first, so while it lasts the swipe and the snackbar see no touches.
        if (shouldIntercept(ev)) return launcher.dragController.onDragTouch(launcher, ev);
        // The layer intercepts only once the gesture handler claims the touch; until then the
        // children still receive the events.
        if (swipeTouch && launcher.gestureHandler.onTouchEvent(ev)) return true;
        AbstractSnackbar shown = AbstractSnackbar.getActive(Launcher.getLauncher(getContext()));
        return (shown != null && shown.handleInterceptTouch(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        StatefulLauncher launcher = StatefulLauncher.getLauncher(getContext());
        if (shouldIntercept(ev)) return launcher.dragController.onDragTouch(launcher, ev);
        // The handler saw the press in onInterceptTouchEvent.
        if (swipeTouch && ev.getActionMasked() != MotionEvent.ACTION_DOWN) launcher.gestureHandler.onTouchEvent(ev);
        // Returning swipeTouch on a press that no child took keeps the rest of that swipe coming
        // to this layer.
        return swipeTouch || super.onTouchEvent(ev);
    }

    /** Whether the event, in this layer's coordinates, falls on the given descendant. */
    public boolean isEventOverView(View view, MotionEvent ev) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // From the view's content, which its own scroll (a label's) moves, to this layer's coordinates.
        rect.offset(view.getScrollX(), view.getScrollY());
        // The view must be a descendant of this layer, or offsetDescendantRectToMyCoords throws
        // IllegalArgumentException.
        offsetDescendantRectToMyCoords(view, rect);
        // The coordinates are truncated to ints, and Rect.contains excludes the right and bottom
        // edges. A 100px-wide view at x=20 holds x from 20 to 119, but not 120.
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /** Whether the event falls on an icon or folder of the shown desktop page; a widget keeps its own touches. */
    private boolean isOverDesktopItem(Workspace workspace, MotionEvent ev) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (!(workspace.getChildAt(i) instanceof CellLayout)) continue;
            android.view.ViewGroup items = workspace.getCellLayout(i).getShortcutsAndWidgets();
            for (int j = 0; j < items.getChildCount(); j++) {
                View item = items.getChildAt(j);
                // Only icons and folder icons count, so a press on a widget or another view never
                // starts the workspace swipe.
                if ((item instanceof BubbleTextView || item instanceof com.android.launcher3.folder.FolderIcon) && handleTouch(item, ev)) return true;
            }
        }
        return false;
    }

    /** Whether a drag of the launcher owns the touch. */
    public boolean shouldIntercept(MotionEvent ev) {
        return StatefulLauncher.getLauncher(getContext()).dragController.isDragging(ev);
    }

    /** Whether the touch falls on the shown view, which then handles it itself. */
    public boolean handleTouch(View view, MotionEvent ev) {
        // A null view or a hidden view never counts as touched.
        return view != null && view.isShown() && isEventOverView(view, ev);
    }
}
