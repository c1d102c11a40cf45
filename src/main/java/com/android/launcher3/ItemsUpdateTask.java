/*
 * Applies one action to a fixed collection of items. With the delete action, each item's row is
 * removed from the favorites provider and its entry from the model's id map.
 */
package com.android.launcher3;

import java.util.Collection;

/** A change to stored workspace items that the model runs; action 0 deletes them. */
public final class ItemsUpdateTask implements Runnable {
    public static final int ACTION_DELETE = 0;

    public final LauncherModel model;
    public final Collection<ItemInfo> items;
    public final int action;

    public ItemsUpdateTask(LauncherModel model, Collection<ItemInfo> items, int action) {
        this.model = model;
        this.items = items;
        this.action = action;
    }

    @Override
    public void run() {
        // Any other action value does nothing.
        if (action == ACTION_DELETE) {
            for (ItemInfo info : items) {
                model.context.getContentResolver().delete(LauncherContentUris.getItemUri(info.id), null, null);
                model.itemsById.remove(info.id);
            }
        }
    }
}
