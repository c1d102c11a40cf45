/*
 * Builds intents on the held context. show opens the system's app details page for the package of
 * an item's target component; createSearchIntent only builds the store search and leaves starting
 * it to the caller. Both go through withTaskFlag, which adds FLAG_ACTIVITY_NEW_TASK unless the
 * context is an Activity.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/** Opens the system's details page of an item's app, and the store's search. */
public class AppInfoLauncher {
    public final Context context;

    public AppInfoLauncher(Context context) {
        this.context = context;
    }

    /** Shows the app details of the item's package, from sourceBounds with the options when given. */
    public void show(ItemInfo info, Rect sourceBounds, Bundle options) {
        ComponentName component = info.getTargetComponent();
        // An item without a target component has no package to show, so nothing is started.
        if (component == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null));
        // The bounds tell the system which on-screen rectangle the launch came from.
        intent.setSourceBounds(sourceBounds);
        context.startActivity(withTaskFlag(context, intent), options);
    }

    /** The store's search for the query. */
    public static Intent createSearchIntent(Context context, String query) {
        // Uri.encode escapes the query, so characters such as spaces or an ampersand cannot break
        // the URI; "maps & nav" becomes "maps%20%26%20nav".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
        return withTaskFlag(context, intent);
    }

    private static Intent withTaskFlag(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK throws, so only such
        // contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
