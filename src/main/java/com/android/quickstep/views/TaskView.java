package com.android.quickstep.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.RecentTask;

/** One recent task in the recents list: its title; launching it brings the task back. */
public class TaskView extends TextView {
    public RecentTask task;
    public int pageIndex;

    public TaskView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void bind(RecentTask task, int pageIndex) {
        this.task = task;
        this.pageIndex = pageIndex;
        setText(task.title);
    }

    /** The recents list that holds this task. */
    public ViewGroup getRecentsView() {
        return (ViewGroup) getParent();
    }

    /** Starts the task's base intent in a new task, which brings the running task to the front. */
    public void launchTask() {
        Intent intent = new Intent(task.key.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
