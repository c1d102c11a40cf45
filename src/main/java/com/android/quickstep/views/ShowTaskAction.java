/*
 * Holds the recents list that TaskView.launchTask hands to the task launch it posts.
 */
package com.android.quickstep.views;

/** The recents list's action that opens one of its tasks. */
public class ShowTaskAction {
    public final RecentsView outer;

    public ShowTaskAction(RecentsView outer) {
        this.outer = outer;
    }
}
