package com.android.launcher3;

import android.content.Context;
import android.os.UserHandle;
import android.view.View;

/** The home activity's static actions: run an action for it, and drop its cached icons. */
public abstract class LauncherActivity extends LauncherActivity2 {
    /** This activity, as the context its actions start from. */
    public final Context context = this;

    /** Runs the action on the launcher; the view and the flag are not used here. */
    public static void runAction(Launcher2 launcher, View view, Runnable action, boolean animate) {
        action.run();
    }

    /** Drops the cached icons of the user, or of every user when user is null. */
    public static void reset(UserHandle user) {
        LauncherInstanceHolder.getInstance().iconCache.clear(user);
    }
}
