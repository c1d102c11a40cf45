/*
 * Handles clicks for two unrelated targets picked by a mode number fixed at construction. Mode 0
 * opens the clicked item's app page in the Play Store, and every other mode opens a calendar from
 * a smartspace view. onClick casts the target and context to the types the mode needs, so a
 * mismatched pair throws ClassCastException on the first click.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.android.launcher3.compat.LauncherAppsCompat;

import projekt.launcher.App;
import projekt.launcher.views.smartspace.SmartspaceView;

/**
 * Mode 0 expects an ItemInfo target and a LauncherActivity context, and opens the item's Play
 * Store page. Any other mode expects a SmartspaceView target and opens the chosen calendar app.
 */
public final class LauncherClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own branch; any other value takes the calendar path.
     */
    public final int mode;
    public final Object target;
    public final Context context;

    public LauncherClickListener(Object target, Context context, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ItemInfo itemInfo = (ItemInfo) target;
                // The stored context, not the view's, is cast to the launcher activity that starts
                // the store page and dismisses the snackbar.
                LauncherActivity launcher = (LauncherActivity) this.context;
                Context viewContext = v.getContext();
                viewContext.getPackageManager();
                LauncherAppsCompat.getInstance(viewContext);
                // The package comes from the item's target component, e.g. package
                // org.example.notes gives ...details?id=org.example.notes.
                String packageName = itemInfo.getTargetComponent().getPackageName();
                Intent marketIntent = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                launcher.startActivitySafely(v, marketIntent, itemInfo);
                AbstractSnackbar.dismiss(launcher);
                return;
            }
            default: {
                SmartspaceView smartspaceView = (SmartspaceView) target;
                Context launchContext = this.context;
                int state = SmartspaceView.smartspaceFlag;
                if (!smartspaceView.disabled) {
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon()
                            .appendPath("time");
                    // The URI ends in time/<millis>: the event's start when the alternate layout
                    // is shown, otherwise the current time.
                    ContentUris.appendId(builder, smartspaceView.useAlternateLayout ? smartspaceView.eventBegin : System.currentTimeMillis());
                    // If no activity handles either intent, the exception is dropped and the click
                    // does nothing.
                    try {
                        SharedPreferences prefs = App.prefs.launcherSettings().sharedPreferences;
                        // With no calendar app saved, the calendar opens at the event's time (or now).
                        String packageName = prefs.getString("pref_calendar_app", null);
                        if (packageName != null) {
                            Intent intent = launchContext.getPackageManager()
                                    .getLaunchIntentForPackage(packageName);
                            if (intent != null) {
                                // These flags start the saved calendar app in a fresh task and
                                // clear any activities it already had.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            }
                            if (intent != null) {
                                ComponentName component = intent.getComponent();
                                if (component != null) {
                                    // Only an intent that resolves to a component is started,
                                    // through the StatefulLauncher rather than a direct
                                    // startActivity.
                                    StatefulLauncher.getInstance(launchContext)
                                            .runWithComponent(component, new PairedArgsRunnable(launchContext, intent, 4));
                                }
                            }
                        }
                        // The calendar URI is used only when no package is saved, so a saved
                        // package with no launch intent or component starts nothing.
                        if (packageName == null) {
                            launchContext.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return;
            }
        }
    }
}
