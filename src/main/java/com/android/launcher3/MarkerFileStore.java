/*
 * Resolves a name as a child of the directory; new File only builds the path and never creates or
 * checks the file.
 */
package com.android.launcher3;

import java.io.File;

/** Marker files kept in one directory. */
public final class MarkerFileStore implements MarkerFileResolver {
    public final File directory;

    public MarkerFileStore(File directory) {
        this.directory = directory;
    }

    @Override
    public File resolve(String name) {
        return new File(directory, name);
    }
}
