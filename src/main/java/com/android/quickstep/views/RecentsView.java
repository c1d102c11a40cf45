/*
 * Pages through recent tasks. loadTasks rebuilds the pages from the activity manager, newest
 * first, and appends a clear-all page when there is at least one task. dismissTask slides a task
 * view up and leaves its removal to end listeners. TaskRemovalConsumer gets the view and its index
 * as they were when the dismissal began. animateRemoval and finishRemoval then work on that
 * animation. DismissCallback handles tasks removed elsewhere by posting their view's removal.
 */
package com.android.quickstep.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.AnimationHolder;
import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.PagedView;
import com.android.launcher3.RecentTask;
import com.android.launcher3.RemoveTaskRunnable;
import com.android.launcher3.TaskRemovalConsumer;
import com.android.launcher3.LauncherViewState;

import projekt.launcher.R;

/**
 * The recents list: one page a recent task from the activity manager, then the clear-all page
 * (emptyView). A dismissed task leaves the list and the system; with the last one gone the
 * launcher goes home.
 */
public class RecentsView extends PagedView<View> {
    /**
     * At most this many tasks are asked for.
     */
    public static final int MAX_TASKS = 20;

    public View emptyView;
    public Animator removalAnimator;

    public RecentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lists the recent tasks, newest first. */
    public void loadTasks() {
        // Old pages go first, so a reload never duplicates them.
        removeAllViews();
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RecentTaskInfo info : context.getSystemService(ActivityManager.class).getRecentTasks(MAX_TASKS, 0)) {
            ComponentName component = info.baseIntent.getComponent();
            // The package name is the fallback title; a task with no component gets an empty one.
            String title = component != null ? component.getPackageName() : "";
            // If the label can't be loaded, including for a task with no component, the fallback
            // title stays.
            try {
                title = pm.getActivityInfo(component, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException | NullPointerException ignored) {
            }
            // Counting task views before each add gives indexes 0, 1, 2 in the order the tasks
            // arrive.
            int index = getTaskViewCount();
            RecentTask task = new RecentTask(new RecentTask.TaskKey(info.taskId, 0, info.baseIntent, component, 0, 0),
                    null, null, title, title, 0, index, false, false, false, true, info.taskDescription, 0, component, false);
            TaskView taskView = new TaskView(context);
            taskView.bind(task, index);
            addView(taskView);
        }
        // Clear-all is added only when there is at least one task, and always as the last page.
        if (getTaskViewCount() > 0) {
            TextView clearAll = new TextView(context);
            clearAll.setGravity(Gravity.CENTER);
            clearAll.setText(R.string.recents_clear_all);
            clearAll.setOnClickListener(new MultiActionClickListener(this, 1));
            emptyView = clearAll;
            addView(clearAll);
        }
        // Page 0 is the first task the activity manager returned.
        setCurrentPage(0);
    }

    public int getTaskViewCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Only task pages count. Example: three tasks plus clear-all give 4 children and a
            // count of 3.
            if (getChildAt(i) instanceof TaskView) {
                count++;
            }
        }
        return count;
    }

    /** Slides the task out; once it is gone it leaves the list and, with removeTask, the system. */
    public void dismissTask(TaskView taskView, boolean animate, boolean removeTask) {
        AnimatorSet anim = new AnimatorSet();
        // The slide moves at least 1 pixel, so a view with height 0 that hasn't been laid out
        // still has an animation to run.
        anim.play(ObjectAnimator.ofFloat(taskView, View.TRANSLATION_Y, -Math.max(1, taskView.getHeight())));
        // Without animate the duration is 0, so the slide ends at once.
        anim.setDuration(animate ? 300 : 0);
        AnimationHolder pending = new AnimationHolder(anim);
        if (removeTask) {
            // The system removal runs only when the end state reports the task as dismissed.
            pending.addEndListener(endState -> {
                if (endState.dismissed) {
                    new RemoveTaskRunnable(taskView.task.key.taskId).run();
                }
            });
        }
        // The index is read now, while the view is still in the list, and handed to the consumer
        // that takes it out.
        pending.addEndListener(new TaskRemovalConsumer(this, animate, taskView, indexOfChild(taskView)));
        // Kept so that finishRemoval can jump a running slide to its end.
        removalAnimator = anim;
        anim.start();
    }

    /** The task after the removed one fades in where it was. */
    public void animateRemoval(int pageIndex, int index, AnimationHolder.EndState endState, boolean animate) {
        // While the removed view is still a child, index + 1 is the page after it.
        View next = getChildAt(index + 1);
        // Nothing fades when the dismissal didn't complete or there is no page after the removed
        // one.
        if (endState.dismissed && next != null) {
            ObjectAnimator.ofFloat(next, View.ALPHA, 0f, 1f).setDuration(150).start();
        }
    }

    public void finishRemoval() {
        if (removalAnimator != null && removalAnimator.isRunning()) {
            // end() jumps the animation to its final values and runs its end callbacks.
            removalAnimator.end();
        }
    }

    public void onAllTasksRemoved() {
        // With no tasks left, the launcher leaves recents for home.
        StatefulLauncher.getInstance(getContext()).stateManager.goToState(LauncherViewState.homeState);
    }

    /**
     * Starts the task's base intent in a new task, which brings the running task to the front;
     * animate and freezeTaskList are the launch's options, which the plain launch doesn't use.
     */
    public void launchTaskView(TaskView taskView, boolean animate, boolean freezeTaskList) {
        // The intent is copied, so the added flag leaves the task key's intent unchanged.
        getContext().startActivity(new Intent(taskView.task.key.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Takes the view of a task removed elsewhere out of the list, without removing the task again. */
    public class DismissCallback {
        public final RecentsView owner = RecentsView.this;

        public void onTaskRemoved(int taskId) {
            // Only the first task view with the id is taken; with no match, nothing happens.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TaskView && ((TaskView) child).task.key.taskId == taskId) {
                    // The removal is posted, so the view leaves the list after the current pass
                    // through its children.
                    post(new com.android.launcher3.TargetArgumentRunnable(this, child, 2));
                    return;
                }
            }
        }
    }
}
