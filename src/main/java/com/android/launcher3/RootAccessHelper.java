/*
 * Opens the root shell ahead of time through RootAccessManager.
 */
package com.android.launcher3;

import android.content.Context;

/** Run when the "rooted" lock mode is chosen: asks for su at once, so the first lock need not. */
public final class RootAccessHelper {
    public static void check(Context context) {
        // Does nothing when a shell is already open.
        RootAccessManager.requestAccess(context);
    }
}
