/*
 * Callback run when a task view's dismiss animation ends in the recents view. If the end state is
 * dismissed, it may animate the removal, removes the view and picks the page to show. Finishing
 * the removal and clearing the animator happen either way.
 */
package com.android.launcher3;

import com.android.quickstep.views.RecentsView;
import com.android.quickstep.views.TaskView;

import java.util.function.Consumer;

import java.util.Objects;

public final class TaskRemovalConsumer implements Consumer {

    public final RecentsView container;

    public final boolean shouldAnimate;

    public final TaskView taskView;

    public final int index;

    public TaskRemovalConsumer(RecentsView container, boolean shouldAnimate, TaskView taskView, int index) {
        this.container = container;
        this.shouldAnimate = shouldAnimate;
        this.taskView = taskView;
        this.index = index;
    }

    /**
     * Removes the task view once it has been dismissed and moves to a valid page.
     */
    @Override
    public final void accept(Object result) {
        RecentsView container = this.container;
        boolean shouldAnimate = this.shouldAnimate;
        TaskView taskView = this.taskView;
        int index = this.index;
        // result must be an AnimationHolder.EndState; a result that is not dismissed skips removal
        // but still finishes it below.
        AnimationHolder.EndState endState = (AnimationHolder.EndState) result;
        // Throws before any view is touched if no container was supplied.
        Objects.requireNonNull(container);
        if (endState.dismissed) {
            if (shouldAnimate) {
                container.animateRemoval(taskView.pageIndex, index, endState, true);
            }
            // Read before removeView changes the count; it steps back one when the removed task
            // lay before it or was on the last page, so with 3 tasks, current 2, removing index 0
            // gives page 1.
            int currentPage = container.currentPage;
            if (index < currentPage || currentPage == container.getTaskViewCount() - 1) {
                currentPage--;
            }
            container.removeView(taskView);
            // With no tasks left, the empty view is removed and onAllTasksRemoved runs instead of
            // setting a page.
            if (container.getTaskViewCount() == 0) {
                container.removeView(container.emptyView);
                container.onAllTasksRemoved();
            } else {
                container.setCurrentPage(currentPage);
            }
        }
        container.finishRemoval();
        // Cleared last, after finishRemoval, whether or not the task was dismissed.
        container.removalAnimator = null;
    }
}
