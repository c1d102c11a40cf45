/*
 * Runs item writes on one background thread. deleteItemFromDatabase wraps each delete in a
 * TaskRunnable, and either runs it at once or parks it while preparingToUndo is set. After each
 * change, LoadListener asks the callback to reload with page -1. loadIcon fills an icon request
 * from the app's icon cache.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Writes the home screen's items off the main thread. While an undo is offered (preparingToUndo)
 * deletes wait in deleteRunnables; they run when the undo is dropped, or are cleared when it is
 * taken and the model is loaded again from the page the callback names.
 */
public class FolderLoader extends ModelWriter {
    public final LauncherDatabaseHelper databaseHelper;
    /**
     * A single thread runs writes one at a time in the order they were submitted, so a delete
     * queued after an insert sees that insert.
     */
    public final Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    /** The executor the writes run on (the same one as executor). */
    public final Executor workerExecutor = executor;
    public boolean preparingToUndo;
    public final ArrayList<Runnable> deleteRunnables = new ArrayList<>();
    /** The waiting deletes under the name the delete target reads (the same list as deleteRunnables). */
    public final ArrayList<Runnable> contents = deleteRunnables;
    /** Loads the model again, showing the given page first. */
    public Callback callback;

    public FolderLoader(Context context, LauncherDatabaseHelper databaseHelper, Callback callback) {
        super(context);
        this.databaseHelper = databaseHelper;
        this.callback = callback;
    }

    /** Gives the request the icon of its item's app from the icon cache. */
    public void loadIcon(ItemIconRequest request) {
        android.content.ComponentName component = request.info.getTargetComponent();
        // An item with no target component gets no icon, and request.icon stays as it was.
        if (component != null) {
            Bitmap icon = LauncherInstanceHolder.getInstance(context).iconCache.cacheEntry(component).icon;
            request.icon = icon;
        }
    }

    /** Deletes the item's row, or holds the delete back while an undo is offered. */
    public void deleteItemFromDatabase(ItemInfo item) {
        Runnable delete = new TaskRunnable(this, java.util.Collections.singletonList(item), new LoadListener(), 2);
        if (preparingToUndo) {
            // Parked deletes do not run here, and nothing in this class runs or clears the list,
            // so whoever ends the undo must do it.
            deleteRunnables.add(delete);
        } else {
            executor.execute(delete);
        }
    }

    public interface Callback {
        void update(int page);
    }

    /** Told after each change the loader wrote; the launcher's model is loaded again. */
    public class LoadListener {
        public void onUpdate() {
            if (callback != null) {
                // The -1 is passed as given. With no callback the change is still written, but
                // nothing reloads.
                callback.update(-1);
            }
        }
    }

}
