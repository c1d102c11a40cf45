package com.android.launcher3;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The launchers whose home screen can be imported (by package), and the dispatchers the backup
 * work runs on: file work on IO, what shows dialogs on the main thread.
 */
public final class BackupFileTypes {
    /** No other launcher's data is known to the import yet. */
    public static final BackupFileTypes[] TYPES = {};
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();
    public static final CoroutineDispatcher BACKUP = Dispatchers.getIO();
    public static final CoroutineDispatcher DEFAULT = Dispatchers.getMain();

    public final String packageName;

    public BackupFileTypes(String packageName) {
        this.packageName = packageName;
    }
}
