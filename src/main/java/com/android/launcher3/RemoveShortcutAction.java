/*
 * Clears a picked icon, either from a shortcut's stored row and in-memory item or from an app's
 * entry in the icon pack manager, depending on isShortcut. In both cases the model is told that
 * the target's package changed and is forced to reload, so the view shows the restored icon.
 */
package com.android.launcher3;

import android.content.ContentValues;

/**
 * Drops the icon picked for an item, so it shows its own again: a shortcut's from its favorites
 * row, an app's custom icon from the icon cache. The model then loads the package again.
 */
public final class RemoveShortcutAction implements Runnable {
    public final LauncherActivity activity;
    public final StatefulLauncher launcher;
    public final ItemInfo itemInfo;
    public final boolean isShortcut;

    public RemoveShortcutAction(LauncherActivity activity, StatefulLauncher launcher, ItemInfo itemInfo, boolean isShortcut) {
        this.activity = activity;
        this.launcher = launcher;
        this.itemInfo = itemInfo;
        this.isShortcut = isShortcut;
    }

    @Override
    public void run() {
        if (isShortcut) {
            ContentValues values = new ContentValues();
            // putNull writes SQL NULL into the icon column, which differs from leaving the column
            // out of the update.
            values.putNull("icon");
            // Only the row of this item's id is updated; there is no selection or arguments.
            activity.getContentResolver().update(LauncherContentUris.getItemUri(itemInfo.id), values, null, null);
            // The in-memory item is cleared too, so the old icon does not linger until the reload;
            // other item types only lose the stored row.
            if (itemInfo instanceof ShortcutInfo) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                shortcutInfo.setCustomIcon(null, null);
                shortcutInfo.setIcon(activity, null);
            }
        } else {
            // The picked icon is cleared for this component and user only, so other profiles keep
            // theirs.
            new IconPackManager(activity).clearIcon(itemInfo.getTargetComponent(), itemInfo.user);
        }
        LauncherModel model = LauncherInstanceHolder.getInstance(activity).model;
        // The package and user are both passed, so the model updates the right profile's copy.
        model.onPackageChanged(itemInfo.getTargetComponent().getPackageName(), itemInfo.user);
        // The reload runs after the change has been written, so the model reads the cleared icon.
        model.forceReload(-1);
    }
}
