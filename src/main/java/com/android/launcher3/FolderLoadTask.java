/*
 * Runs folder-loader work on its executor. Only kind 1 does anything: it deletes the folder's row
 * through the content resolver, then its items through the database helper, then tells the
 * listener so the model reloads. Any other kind does nothing.
 */
package com.android.launcher3;

import java.util.Collections;

/** Work of the folder loader on its executor; kind 1 deletes a folder with the items it holds. */
public final class FolderLoadTask implements Runnable {
    public final FolderLoader loader;
    public final FolderInfo info;
    public final FolderLoader.LoadListener listener;
    public final int kind;

    public FolderLoadTask(FolderLoader loader, FolderInfo info, FolderLoader.LoadListener listener, int kind) {
        this.loader = loader;
        this.info = info;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            loader.context.getContentResolver().delete(LauncherContentUris.getItemUri(info.id), null, null);
            // removeItems also deletes the rows whose container is the folder.
            synchronized (loader.databaseHelper) {
                loader.databaseHelper.removeItems(loader.context, Collections.singletonList(info));
            }
            listener.onUpdate();
        }
    }
}
