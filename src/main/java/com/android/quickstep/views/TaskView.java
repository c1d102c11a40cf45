/*
 * Shows one recent task as a centred line of text and turns touches on it into launch, menu and
 * dismiss actions. bind attaches the task and its page index and installs the click listeners.
 * onTouchEvent measures the vertical travel between down and up and hands an upward swipe to the
 * parent RecentsView for dismissal. launchTask posts the launch back to that same parent. A swipe
 * only counts while the view's direct parent is a RecentsView; otherwise the touch is handled as
 * an ordinary one.
 */
package com.android.quickstep.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.RecentTask;
import com.android.launcher3.SwitchingClickListener;
import com.android.launcher3.PairedArgsRunnable;

/**
 * One recent task in the recents list: its title; a tap launches it, a long press opens its menu
 * and a swipe up dismisses it.
 */
public class TaskView extends TextView {
    public RecentTask task;
    public int pageIndex;
    /**
     * The y of the last ACTION_DOWN, kept until the matching ACTION_UP to measure how far the
     * finger moved up.
     */
    private float downY;

    public TaskView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each call replaces the task, index, text and both listeners, so a view reused for another
     * task keeps nothing of the old one.
     */
    public void bind(RecentTask task, int pageIndex) {
        this.task = task;
        this.pageIndex = pageIndex;
        setText(task.title);
        setOnClickListener(new SwitchingClickListener(this, getContext(), 1));
        // Returning true consumes the long press, so lifting the finger after it does not also
        // fire the click listener.
        setOnLongClickListener(view -> {
            new MultiActionClickListener(this, 2).onClick(view);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: down at y 400 and up at y 300 with a touch slop of 24 px gives 100 > 24, so the
        // task is dismissed. A downward move or one of 24 px or less falls through to the normal
        // tap handling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && getParent() instanceof RecentsView) {
            // A swipe up is no tap: the press ends without a click.
            cancelLongPress();
            // super saw the down event and set the pressed state and long-press timer, and it
            // never sees this up, so both are cleared by hand.
            setPressed(false);
            ((RecentsView) getParent()).dismissTask(this, true, true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The recents list that holds this task. */
    public android.view.ViewGroup getRecentsView() {
        return (android.view.ViewGroup) getParent();
    }

    /** Has the recents list open the task once the tap is over. */
    public void launchTask() {
        // The parent is read now, not when the runnable runs. post defers the launch to a later
        // pass of the message queue, after the current touch handling has finished.
        post(new PairedArgsRunnable(new ShowTaskAction((RecentsView) getParent()), this, 1));
    }

    /** Tells the views beside a task view that still take part in the recents layout. */
    public interface ViewFilter {
        boolean isOtherVisibleView(android.view.View view);
    }
}
