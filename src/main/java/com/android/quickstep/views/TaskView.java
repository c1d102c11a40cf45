package com.android.quickstep.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.android.launcher3.RecentTask;

/** One recent task in the recents list: its title; a swipe up dismisses it. */
public class TaskView extends TextView {
    public RecentTask task;
    public int pageIndex;
    private float downY;

    public TaskView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void bind(RecentTask task, int pageIndex) {
        this.task = task;
        this.pageIndex = pageIndex;
        setText(task.title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && getParent() instanceof LayoutParams) {
                    ((LayoutParams) getParent()).dismissTask(this, true, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The recents list that holds this task. */
    public android.view.ViewGroup getRecentsView() {
        return (android.view.ViewGroup) getParent();
    }

    /** Starts the task's base intent in a new task, which brings the running task to the front. */
    public void launchTask() {
        Intent intent = new Intent(task.key.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /** Tells the views beside a task view that still take part in the recents layout. */
    public interface ViewFilter {
        boolean isOtherVisibleView(android.view.View view);
    }
}
