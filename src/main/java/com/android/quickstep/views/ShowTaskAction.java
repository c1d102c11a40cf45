package com.android.quickstep.views;

/** The recents list's action that opens one of its tasks. */
public class ShowTaskAction {
    public final LayoutParams outer;

    public ShowTaskAction(LayoutParams outer) {
        this.outer = outer;
    }
}
