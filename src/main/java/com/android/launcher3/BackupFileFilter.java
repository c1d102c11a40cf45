/*
 * A shared, stateless filter that keeps only regular files whose names end in .backup when a
 * folder is listed.
 */
package com.android.launcher3;

import java.io.File;
import java.io.FileFilter;

/** Accepts the backup files of a folder: files named *.backup. */
public final class BackupFileFilter implements FileFilter {
    public static final BackupFileFilter INSTANCE = new BackupFileFilter();

    @Override
    public boolean accept(File file) {
        // A folder is rejected even when its name ends in .backup, and the suffix match is
        // case-sensitive.
        return file.isFile() && file.getName().endsWith(".backup");
    }
}
