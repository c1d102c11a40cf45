/*
 * A drop target that deletes a dropped item through the folder loader and shows a snackbar
 * offering Undo.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;

/** The drop target that removes a dragged item. */
public class DeleteDropTarget extends ButtonDropTarget {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Deletes the dropped item, held back while the snackbar offers Undo: Undo drops the delete
     * and shows the page again, the snackbar's end writes it.
     */
    public void completeDrop(ItemInfo item) {
        // The flag is set before the delete call, so the loader already carries it when
        // deleteItemFromDatabase runs.
        launcher.folderLoader.preparingToUndo = true;
        launcher.folderLoader.deleteItemFromDatabase(item);
        // The current page is read now, so the clear task gets the page shown at the moment of the
        // drop, even if the user scrolls before the snackbar ends.
        SnackbarView.show(launcher, projekt.launcher.R.string.item_removed, projekt.launcher.R.string.undo,
                new TaskRunnable(this, 3), new DeleteTargetClearTask(this, launcher.workspace.getCurrentPage()));
    }
}
