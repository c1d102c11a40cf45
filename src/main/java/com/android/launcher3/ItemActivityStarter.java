/*
 * Asks the LauncherApps service to open the app details screen of the item's target component
 * under the item's user, passing the source bounds and options on unchanged, and turns any failure
 * into a toast and a log entry.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher3.compat.LauncherAppsCompat;

import projekt.launcher.R;

/** Opens the system's details page of an item's app, growing out of the tapped view. */
public final class ItemActivityStarter {
    private final LauncherActivity activity;

    public ItemActivityStarter(LauncherActivity activity) {
        this.activity = activity;
    }

    /** An item with no app to show, or a page the system refuses, gives a toast. */
    public void startActivityForItem(ItemInfo info, Rect sourceBounds, Bundle opts) {
        ComponentName component = info.getTargetComponent();
        try {
            // A missing component is raised as the same exception the system throws, so a single
            // catch gives both cases the toast and the log.
            if (component == null) throw new ActivityNotFoundException("no app for " + info);
            LauncherAppsCompat.getInstance(activity).launcherApps
                    .startAppDetailsActivity(component, info.user, sourceBounds, opts);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", "Unable to open the details of " + info, e);
        }
    }
}
