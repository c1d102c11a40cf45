package com.android.launcher3;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import projekt.launcher.R;

/** The home activity's way of starting an item's activity from the view that was tapped. */
public abstract class LauncherActivity2 extends BaseActivity {

    /** The view's bounds on the screen. */
    public Rect getViewBounds(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** Options that open the activity growing out of the view. */
    public Bundle getActivityLaunchOptionsAsBundle(View v) {
        return ActivityOptions.makeClipRevealAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
    }

    /** Starts the item's activity from the view; a missing or refused activity gives a toast. */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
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
