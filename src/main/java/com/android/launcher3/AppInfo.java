package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;

/** An app of the drawer: one launcher activity of one user. */
public class AppInfo extends ItemInfoWithIcon {
    public final ComponentName componentName;

    public AppInfo(LauncherActivityInfo info) {
        componentName = info.getComponentName();
        user = info.getUser();
        title = info.getLabel();
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        itemType = ITEM_TYPE_APPLICATION;
    }
}
