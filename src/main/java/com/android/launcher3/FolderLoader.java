package com.android.launcher3;

import java.util.concurrent.Executor;

/** Loads the contents of folders off the main thread. */
public class FolderLoader {
    public final Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public class LoadListener {
    }
}
