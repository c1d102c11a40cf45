package com.android.launcher3;

import java.util.concurrent.Executor;

/** Loads the contents of folders off the main thread. */
public class FolderLoader {
    public final Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public class LoadListener {
        /** An item left the database: the model loads again. */
        public void onUpdate() {
            if (callback != null) callback.update(-1);
        }
    }

    public android.content.Context context;
    public LauncherDatabaseHelper databaseHelper;
    /** True while a delete can still be undone; its deletes then wait in contents. */
    public boolean pending;
    public final java.util.ArrayList<Runnable> contents = new java.util.ArrayList<>();
    /** The model, reloaded with a page to bind first when a delete is undone. */
    public LauncherModel callback;
}
