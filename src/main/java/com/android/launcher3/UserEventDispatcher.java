/*
 * Turns launcher user events into debug log lines under one tag. Nothing is stored or sent
 * elsewhere, and each method only formats its arguments into text.
 */
package com.android.launcher3;

import android.util.Log;
import android.view.View;

/** Logs what the user does in the launcher, to the device log. */
public class UserEventDispatcher {
    /**
     * Filter the device log by this tag to see these lines.
     */
    private static final String TAG = "UserEvent";

    /** A tap (action) on a control (controlType) seen in the view, on the given page. */
    public void logActionOnControl(int action, int controlType, View controlInContainer, int parentContainer) {
        // The view contributes only its class name; with a null view, a call such as (1, 5, null,
        // 2) logs "action 1 on control 5 in 2" with no " from" part.
        Log.d(TAG, "action " + action + " on control " + controlType + " in " + parentContainer
                + (controlInContainer != null ? " from " + controlInContainer.getClass().getSimpleName() : ""));
    }

    /** A task of the recents list (at taskIndex) was acted on; componentKey names its app. */
    public void logTaskAction(int action, int direction, int taskIndex, Object componentKey) {
        // componentKey is concatenated as text, so a null key prints "null".
        Log.d(TAG, "task action " + action + " direction " + direction + " on task " + taskIndex + " " + componentKey);
    }

    /** An action (a tap, a swipe) that the user made on a target of the launcher. */
    public void logEvent(int action, int target) {
        Log.d(TAG, "action " + action + " on target " + target);
    }

    /** An app launched (intent) from a view of the launcher. */
    public void logLaunch(View view, android.content.Intent intent) {
        // The intent prints through its own toString, and the view, when one is given, only
        // through its simple class name.
        Log.d(TAG, "launch " + intent + (view != null ? " from " + view.getClass().getSimpleName() : ""));
    }
}
