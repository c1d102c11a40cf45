/*
 * Packs a target, an argument and a kind so one Runnable class can carry six deferred actions;
 * run() casts both fields by kind and performs that action. Construction checks nothing, so wrong
 * types or nulls only fail when run() reaches the matching case, and the same instance repeats its
 * action on every run.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import androidx.preference.Preference;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.quickstep.views.RecentsView;
import com.android.quickstep.views.TaskView;

import java.util.Objects;

import projekt.launcher.views.AppInfoBottomSheet;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several deferred actions on a target object, selected by {@code kind}.
 */
public final class TargetArgumentRunnable implements Runnable {

    /**
     * Cast per kind in run(); its runtime type must match what that case expects, or run() throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Second operand, cast by kind like target: a Bitmap for kind 0, a ComponentName for kind 4,
     * and a String for kind 5 and the default.
     */
    public final Object argument;

    /**
     * Selects the action: 0 to 5 each have a case, and any other value falls through to the app
     * info sheet action.
     */
    public final int kind;

    /**
     * Only stores the values; no type or null check happens here.
     */
    public TargetArgumentRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Dispatches on the final kind, so one instance always runs the same case.
        switch(kind) {
            // Kind 0 sets the bitmap on the holder's icon view; both target and argument must be
            // non-null.
            case 0: {
                // Casting null succeeds, so the checks below are what reject a null holder or
                // bitmap before the icon view is touched.
                IconHolder holder = (IconHolder) target;
                Bitmap bitmap = (Bitmap) argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                holder.iconView.setBitmap(bitmap);
                return;
            }
            // Kind 1 applies the drag params, hides the drop area and then returns the launcher to
            // the home state.
            case 1: {
                ButtonDropTarget dropTarget = (ButtonDropTarget) target;
                DragLayer.LayoutParams params = (DragLayer.LayoutParams) argument;
                dropTarget.setDragParams(params);
                dropTarget.dropTargetBar.hideDropArea();
                dropTarget.launcher.stateManager.setState(LauncherViewState.homeState);
                return;
            }
            // Kind 2 asks the owner held by the dismiss callback to dismiss the task view, passing
            // both flags as fixed values.
            case 2: {
                RecentsView.DismissCallback callback = (RecentsView.DismissCallback) target;
                TaskView taskView = (TaskView) argument;
                callback.owner.dismissTask(taskView, true, false);
                return;
            }
            // Kind 3 reports a disconnect for the component of the entry held in the pair's first
            // slot; the second slot is not read.
            case 3: {
                ServiceConnection connection = (ServiceConnection) target;
                Pair entryPair = (Pair) argument;
                // A first slot that is not a ServiceEntry throws ClassCastException before the
                // connection is told anything.
                connection.onServiceDisconnected(((ServiceConnectionHolder.ServiceEntry) entryPair.first).componentName);
                return;
            }
            // Kind 4 fails with NullPointerException at requireNonNull on a null client, before
            // any state changes.
            case 4: {
                IpcClient client = (IpcClient) target;
                ComponentName component = (ComponentName) argument;
                Objects.requireNonNull(client);
                component.getClassName();
                client.markConnected(component, true);
                // Reconnects only when no connection is held after the component has been marked
                // connected.
                if (client.connection == null) {
                    client.reconnect();
                }
                return;
            }
            // Kind 5 passes the name to the preference; both must be non-null.
            case 5: {
                // Kind 5 shows the name as the preference summary, replacing any summary set
                // before.
                Preference preference = (Preference) target;
                String workingName = (String) argument;
                Intrinsics.checkNotNullParameter(preference, "$preference");
                Intrinsics.checkNotNullParameter(workingName, "$workingName");
                preference.setSummary(workingName);
                return;
            }
            // Casts the target to the sheet and the argument to the id; a null id is not checked
            // here and is appended as the text null.
            default: {
                AppInfoBottomSheet appInfoBottomSheet = (AppInfoBottomSheet) target;
                String shortcutId = (String) argument;
                Intrinsics.checkNotNullParameter(appInfoBottomSheet, "this$0");
                Context context = appInfoBottomSheet.getContext();
                Context appsContext = appInfoBottomSheet.getContext();
                appsContext.getPackageManager();
                LauncherAppsCompat.getInstance(appsContext);
                // The new-task flag is needed because the sheet's context need not be an activity;
                // the id becomes the details query parameter.
                context
                        .startActivity(new Intent().setAction("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + shortcutId)));
                // Runs only after startActivity returns; if no activity handles the intent,
                // startActivity throws and the sheet stays open.
                appInfoBottomSheet.dismissSheet(true);
                return;
            }
        }
    }
}
