package com.android.launcher3;

import android.util.Log;
import android.view.View;

/** Logs what the user does in the launcher, to the device log. */
public class UserEventDispatcher {
    private static final String TAG = "UserEvent";

    /** A tap (action) on a control (controlType) seen in the view, on the given page. */
    public void logActionOnControl(int action, int controlType, View controlInContainer, int parentContainer) {
        Log.d(TAG, "action " + action + " on control " + controlType + " in " + parentContainer
                + (controlInContainer != null ? " from " + controlInContainer.getClass().getSimpleName() : ""));
    }
}
