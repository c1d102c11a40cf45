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

    public LauncherPendingIntentHandler(StatefulLauncher launcher2) {
        Intrinsics.checkNotNullParameter(launcher2, "launcher");
        this.launcher = launcher2;
    }

    @Override
    public final boolean onInteraction(View view, PendingIntent pendingIntent, RemoteViews.RemoteResponse response) {
        Object obj;
        Intrinsics.checkNotNullParameter(pendingIntent, "pendingIntent");
        Intrinsics.checkNotNullParameter(response, "response");
        // Walk up the view hierarchy to find the enclosing ItemView.
        View view2 = view;
        // Stops at the first ItemView ancestor, which may be the view itself. A null view or a
        // non-View parent ends the walk with none found.
        while (true) {
            if (view2 != null) {
                if (!(view2 instanceof ItemView)) {
                    ViewParent parent = view2.getParent();
                    view2 = parent instanceof View ? (View) parent : null;
                } else {
                    obj = view2;
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ItemView itemView = (ItemView) obj;
        if (itemView == null) {
            // Outside an ItemView, the response's own launch options are used unchanged.
            return RemoteViews.startPendingIntent(view, pendingIntent, response.getLaunchOptions(view));
        }
        Pair<Intent, ActivityOptions> launchOptions = response.getLaunchOptions((View) itemView);
        Intent first = launchOptions.first;
        Intrinsics.checkNotNullExpressionValue(first, "launchOptions.first");
        List<ResolveInfo> resolveInfos = this.launcher.getPackageManager().queryIntentActivities(first, 0);
        Intrinsics.checkNotNullExpressionValue(resolveInfos, "launcher.packageManager.\u2026tentActivities(intent, 0)");
        // Only the first resolved activity is used; an empty result leaves the component null.
        ResolveInfo resolveInfo = (ResolveInfo) (CollectionsKt.getLastIndex(resolveInfos) >= 0 ? resolveInfos.get(0) : null);
        ComponentName componentName = null;
        ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
        if (activityInfo != null) {
            componentName = activityInfo.getComponentName();
        }
        if (componentName != null) {
            // The launch is left to the callback, so the click is reported handled at once.
            this.launcher.openComponent(componentName, new LaunchCallback(this, itemView, pendingIntent, launchOptions, componentName));
            return true;
        }
        return launchPendingIntent(itemView, pendingIntent, launchOptions, null);
    }

    public final boolean launchPendingIntent(ItemView itemView, PendingIntent pendingIntent, Pair<Intent, ActivityOptions> pair, ComponentName componentName) {
        ActivityOptions createActivityOptions = this.launcher.actionState.createActivityOptions(this.launcher, itemView);
        // On S and later, a non-activity PendingIntent gets the remote animation registered for
        // the next activity start; any failure is ignored and the launch goes ahead.
        if (AppListUtils.isAtLeastS && !pendingIntent.isActivity()) {
            try {
                ActivityTaskManager.getService().registerRemoteAnimationForNextActivityStart(pendingIntent.getCreatorPackage(), createActivityOptions.getRemoteAnimationAdapter(), null);
            } catch (Throwable unused) {
            }
        }
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK. This call replaces the flags, so the recents bit
        // below must be ORed in after it.
        createActivityOptions.setPendingIntentLaunchFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hideLocked = App.Companion.getSettings().prefs.getBoolean("hide_locked_apps_on_recents", false);
        if (hideLocked && DeviceCapabilities.isLocked(this.launcher, componentName)) {
            // Keep locked apps out of recents.
            createActivityOptions.setPendingIntentLaunchFlags(createActivityOptions.getPendingIntentLaunchFlags() | 0x800000);
        }
        ActivityOptionsHelper.applyDefaults(createActivityOptions);
        this.launcher.getUserEventDispatcher().logLaunch(itemView, pair.first);
        // Only the intent from the response is kept; the options built here replace its options.
        return RemoteViews.startPendingIntent(itemView, pendingIntent, Pair.create(pair.first, createActivityOptions));
    }
}
