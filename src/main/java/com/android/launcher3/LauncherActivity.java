/*
 * The base of the home activity. It starts an item's activity with a clip reveal from the tapped
 * view, and offers static helpers that run an action and clear the icon cache of a user.
 */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import projekt.launcher.R;

/**
 * The home activity's static actions: run an action for it, and drop its cached icons; and its way
 * of starting an item's activity from the view that was tapped.
 */
public abstract class LauncherActivity extends BaseActivity {
    /** This activity, as the context its actions start from. */
    public final Context context = this;

    /** Runs the action on the launcher; the view and the flag are not used here. */
    public static void runAction(StatefulLauncher launcher, View view, Runnable action, boolean animate) {
        action.run();
    }

    /** Drops the cached icons of the user, or of every user when user is null. */
    public static void reset(UserHandle user) {
        LauncherInstanceHolder.getInstance().iconCache.clear(user);
    }

    /** The view's bounds on the screen. */
    public Rect getViewBounds(View v) {
        // getLocationOnScreen fills in x and then y, and the view's size gives the right and
        // bottom edges. For example, a 100×50 view at (20, 300) gives Rect(20, 300, 120, 350).
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** Options that open the activity growing out of the view. */
    public Bundle getActivityLaunchOptionsAsBundle(View v) {
        // The reveal starts from the whole view: from its top-left corner out to its full width
        // and height.
        return ActivityOptions.makeClipRevealAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
    }

    /** Starts the item's activity from the view; a missing or refused activity gives a toast. */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        // The flag is added to the caller's intent object itself, so the caller sees it
        // afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            // Without a view, the launch gets neither source bounds nor reveal options.
            intent.setSourceBounds(getViewBounds(v));
        }
        try {
            startActivity(intent, v != null ? getActivityLaunchOptionsAsBundle(v) : null);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", "Unable to launch " + intent + " of " + item, e);
            return false;
        }
    }
}
