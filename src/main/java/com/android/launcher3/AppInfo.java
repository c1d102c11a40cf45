/*
 * Builds a drawer item from a LauncherActivityInfo. The first constructor copies the component,
 * user and label, builds the launch intent and sets the application type; the second also replaces
 * the user and draws the icon into iconBitmap. buildFromComponent is static, so the same launch
 * intent can be made from a bare ComponentName.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.Context;
import android.os.UserHandle;

/** An app of the drawer: one launcher activity of one user. */
public class AppInfo extends ItemInfoWithIcon {
    public final ComponentName componentName;

    public AppInfo(LauncherActivityInfo info) {
        componentName = info.getComponentName();
        // user, title, intent and itemType are inherited fields.
        user = info.getUser();
        title = info.getLabel();
        intent = buildFromComponent(componentName);
        itemType = ITEM_TYPE_APPLICATION;
    }

    /** The app with its icon (the icon pack's when it has one for the app) drawn into iconBitmap, for the given user. */
    public AppInfo(Context context, LauncherActivityInfo info, UserHandle user) {
        this(info);
        // Replaces the user that this(info) took from info.getUser().
        this.user = user;
        // The factory is obtained for one bitmap and handed back with recycle right after.
        IconFactory factory = IconFactory.obtain(context);
        iconBitmap = factory.createIconBitmap(LauncherInstanceHolder.getInstance().iconCache.getFullResIcon(info));
        factory.recycle();
    }

    /** The intent that launches the component from the home screen. */
    public static Intent buildFromComponent(ComponentName component) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
