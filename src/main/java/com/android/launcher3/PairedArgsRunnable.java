/*
 * Packs two arguments and a kind code into one Runnable, so a single class can post several
 * different actions. run casts the arguments to the types its kind needs, and wrong types throw
 * ClassCastException.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.android.quickstep.views.ShowTaskAction;
import com.android.quickstep.views.TaskView;

import java.util.Map;

import projekt.launcher.views.AppInfoBottomSheet;
import kotlin.jvm.internal.Intrinsics;

public final class PairedArgsRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairedArgsRunnable(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Each kind runs a different task body on the two stored arguments.
        switch (kind) {
            // Any kind other than 0 to 3 starts the intent as an activity from the first
            // argument's Context.
            default: {
                Context context = (Context)first;
                Intent intent = (Intent)second;
                // Throws NullPointerException when context is null, before the activity is
                // started.
                Intrinsics.checkNotNullParameter(context, "$context");
                context.startActivity(intent);
                break;
            }
            case 0: {
                Runnable runnable = (Runnable)this.first;
                Runnable next = (Runnable)this.second;
                int workspaceValue = Workspace.sClassInit;
                // Runs the first runnable, then the second, strictly in that order on this thread.
                runnable.run();
                next.run();
                break;
            }
            case 1:
                ShowTaskAction action = (ShowTaskAction)this.first;
                TaskView taskView = (TaskView)this.second;
                action.outer.launchTaskView(taskView, true, false);
                break;
            case 2: {
                Map.Entry entry = (Map.Entry)this.first;
                ComponentName componentName = (ComponentName)this.second;
                ((ServiceConnection)entry.getKey()).onServiceDisconnected(componentName);
                break;
            }
            case 3:
                AppInfoBottomSheet sheet = (AppInfoBottomSheet)this.first;
                ItemInfo itemInfo = (ItemInfo)this.second;
                Intrinsics.checkNotNullParameter(sheet, "");
                Intrinsics.checkNotNullParameter(itemInfo, "");
                // Opens the app info for the item with null for show's last two arguments, then
                // closes the sheet.
                new AppInfoLauncher(sheet.getContext()).show(itemInfo, null, null);
                sheet.dismissSheet(true);
                break;
        }
    }
}
