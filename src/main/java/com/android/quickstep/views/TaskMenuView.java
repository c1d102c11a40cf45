/*
 * Builds the popup menu of a recent task view. Its one entry opens the system app-details page for
 * the package behind the task's component. The class only holds this static method, so its
 * constructor is private.
 */
package com.android.quickstep.views;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.PopupMenu;

import projekt.launcher.R;

/** The menu of a recent task, shown at its view. */
public final class TaskMenuView {
    private TaskMenuView() {
    }

    /** Offers the task's app info, which opens the system page of the task's app. */
    public static boolean showTaskMenu(TaskView taskView) {
        // Without a bound task or a component there is no package to show, so no menu appears and
        // false tells the caller nothing was shown.
        if (taskView.task == null || taskView.task.key.component == null) {
            return false;
        }
        String packageName = taskView.task.key.component.getPackageName();
        PopupMenu menu = new PopupMenu(taskView.getContext(), taskView);
        menu.getMenu().add(R.string.recents_task_app_info).setOnMenuItemClickListener(item -> {
            // FLAG_ACTIVITY_NEW_TASK lets the settings page start from the view's context even
            // when that context is not an activity. The package name was captured before the menu
            // showed.
            taskView.getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        });
        menu.show();
        return true;
    }
}
