/*
 * Runs one of three click actions, picked by actionId, and casts the stored receiver and argument
 * to whatever types that action needs. Action 0 launches a coroutine on the activity's lifecycle
 * scope, which builds and runs a ProfileRestoreCoroutine with the clicked view, the activity and
 * the backup file. Action 1 reads a source's activities, keeps only the LauncherActivityInfo
 * entries and hands that list to a consumer. Every other id opens the item's target component
 * through the bottom sheet's launcher. The casts happen only when the view is clicked, so a
 * receiver or argument that doesn't fit the id throws ClassCastException then.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.activities.backupreset.ProfileRestoreCoroutine;
import projekt.launcher.views.AppInfoBottomSheet;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 have their own cases, and any other value, negative
     * ones included, goes to the default branch.
     */
    public final int actionId;
    public final Object receiver;
    public final Object argument;

    public ActionClickListener(Object receiver, Object argument, int actionId) {
        this.actionId = actionId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (actionId) {
            case 0:
                BackupResetActivity backupResetActivity = (BackupResetActivity) receiver;
                BackupFile backupFile = (BackupFile) argument;
                Intrinsics.checkNotNullParameter(backupResetActivity, "this$0");
                Intrinsics.checkNotNullParameter(backupFile, "$file");
                Intrinsics.checkNotNullParameter(view, "v");
                // Running on the lifecycle scope means the coroutine is cancelled when the
                // activity's lifecycle is destroyed, so the restore work does not outlive the
                // screen.
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(backupResetActivity),
                        BackupSource.MAIN, CoroutineStart.DEFAULT,
                        (scope, continuation) -> { new ProfileRestoreCoroutine(scope, view, backupResetActivity, backupFile).run(); return kotlin.Unit.INSTANCE; }
                );
                return;
            case 1:
                AppListConsumer consumer = (AppListConsumer) receiver;
                ActivityInfoSource repo = (ActivityInfoSource) argument;
                Iterable activities = repo.getActivities();
                Intrinsics.checkNotNullParameter(activities, "<this>");
                ArrayList list = new ArrayList<>();
                Iterator iterator = activities.iterator();
                // Keep only the LauncherActivityInfo entries
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // isInstance returns false for null, so null entries are dropped along with
                    // entries of any other type.
                    if (LauncherActivityInfo.class.isInstance(item)) {
                        list.add(item);
                    }
                }
                // The consumer always gets a new list, which may be empty if the source has no
                // matching entries.
                consumer.consume(list);
                return;
            default:
                AppInfoBottomSheet sheet = (AppInfoBottomSheet) receiver;
                ItemInfo itemInfo = (ItemInfo) argument;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                Intrinsics.checkNotNullParameter(itemInfo, "$itemInfo");
                ComponentName targetComponent = itemInfo.getTargetComponent();
                // Throws if the item has no target component, so openComponent is never called
                // with null.
                Intrinsics.checkNotNull(targetComponent);
                sheet.launcher.openComponent(
                        targetComponent, new PairedArgsRunnable(sheet, itemInfo, 3)
                );
                return;
        }
    }
}
