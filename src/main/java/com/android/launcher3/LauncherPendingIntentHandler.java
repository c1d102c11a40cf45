/*
 * Handles taps on widget RemoteViews inside the launcher. It walks up from the tapped view to the
 * enclosing ItemView. Without one, the pending intent starts with the widget's own options. With
 * one, it resolves the intent to an activity. If a component is found, launching is handed to the
 * launcher's openComponent together with a LaunchCallback. Otherwise launchPendingIntent starts it
 * directly, using launcher transition options, flags for locked apps and launch logging.
 */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.RemoteViews;

import java.util.List;

import projekt.launcher.App;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class LauncherPendingIntentHandler implements RemoteViews.InteractionHandler {
    public final StatefulLauncher launcher;

    public LauncherPendingIntentHandler(StatefulLauncher launcher) {
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        this.launcher = launcher;
    }

    @Override
    public final boolean onInteraction(View view, PendingIntent pendingIntent, RemoteViews.RemoteResponse response) {
        Object found;
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        Intrinsics.checkNotNullParameter(response, "response");
        // Walk up the view hierarchy to find the enclosing ItemView.
        View current = view;
        // The loop stops at the first ItemView, which may be the tapped view itself. It also stops
        // when a parent is not a View, as at the hierarchy root.
        while (true) {
            if (current != null) {
                if (!(current instanceof ItemView)) {
                    ViewParent parent = current.getParent();
                    current = parent instanceof View ? (View) parent : null;
                } else {
                    found = current;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        ItemView itemView = (ItemView) found;
        if (itemView == null) {
            return RemoteViews.startPendingIntent(view, pendingIntent, response.getLaunchOptions(view));
        }
        // Launch options are computed against the ItemView rather than the tapped child.
        Pair<Intent, ActivityOptions> launchOptions = response.getLaunchOptions((View) itemView);
        Intent intent = launchOptions.first;
        Intrinsics.checkNotNullExpressionValue(intent, "launchOptions.first");
        List<ResolveInfo> resolveInfos = this.launcher.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(resolveInfos, "launcher.packageManager.\u2026tentActivities(intent, 0)");
        // A non-negative last index means the list is non-empty, so the first resolved activity is
        // taken.
        ResolveInfo resolveInfo = (ResolveInfo) (CollectionsKt.getLastIndex(resolveInfos) >= 0 ? resolveInfos.get(0) : null);
        ComponentName componentName = null;
        ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
        if (activityInfo != null) {
            componentName = activityInfo.getComponentName();
        }
        if (componentName != null) {
            // Returns true at once, and the actual launch is left to the callback.
            this.launcher.openComponent(componentName, new LaunchCallback(this, itemView, pendingIntent, launchOptions, componentName));
            return true;
        }
        // No resolvable activity, so the launch proceeds with a null component.
        return launchPendingIntent(itemView, pendingIntent, launchOptions, null);
    }

    public final boolean launchPendingIntent(ItemView itemView, PendingIntent pendingIntent, Pair<Intent, ActivityOptions> launchOptions, ComponentName componentName) {
        // Launcher-built options replace the ActivityOptions from the response, and only the
        // response's intent is kept.
        ActivityOptions options = this.launcher.appTransitionManager.createActivityOptions(this.launcher, itemView);
        // On S and later, for pending intents that are not activities, a remote animation is
        // registered for the next activity start. Any failure is ignored, and the launch still
        // goes ahead.
        if (AppListUtils.isAtLeastS && !pendingIntent.isActivity()) {
            try {
                ActivityTaskManager.getService().registerRemoteAnimationForNextActivityStart(pendingIntent.getCreatorPackage(), options.getRemoteAnimationAdapter(), null);
            } catch (Throwable unused) {
            }
        }
        // Setting the flags overwrites any previous ones, so the exclude-from-recents bit must be
        // OR-ed in afterward.
        options.setPendingIntentLaunchFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The preference defaults to false, so locked apps stay in recents unless it is enabled.
        boolean hideLocked = App.Companion.getSettings().prefs.getBoolean("hide_locked_apps_on_recents", false);
        if (hideLocked && DeviceCapabilities.isLocked(this.launcher, componentName)) {
            // Keep locked apps out of recents.
            options.setPendingIntentLaunchFlags(options.getPendingIntentLaunchFlags() | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        ActivityOptionsHelper.applyDefaults(options);
        this.launcher.getUserEventDispatcher().logLaunch(itemView, launchOptions.first);
        // The starting intent is paired with the launcher options, not the response's own options.
        return RemoteViews.startPendingIntent(itemView, pendingIntent, Pair.create(launchOptions.first, options));
    }
}
