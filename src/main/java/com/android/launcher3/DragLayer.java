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
        scrim.draw(canvas);
    }

    /** The shown snackbar sees each touch first: a press outside it dismisses it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AbstractSnackbar shown = AbstractSnackbar.getActive(Launcher.getLauncher(getContext()));
        return (shown != null && shown.handleInterceptTouch(ev)) || super.onInterceptTouchEvent(ev);
    }

    /** Whether the event, in this layer's coordinates, falls on the given descendant. */
    public boolean isEventOverView(View view, MotionEvent ev) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /** Whether a drag of the launcher owns the touch. */
    public boolean shouldIntercept(MotionEvent ev) {
        return Launcher2.getLauncher(getContext()).dragController.isDragging(ev);
    }

    /** Whether the touch falls on the shown view, which then handles it itself. */
    public boolean handleTouch(View view, MotionEvent ev) {
        return view != null && view.isShown() && isEventOverView(view, ev);
    }
}
