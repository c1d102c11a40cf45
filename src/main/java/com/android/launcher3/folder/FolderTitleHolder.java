/*
 * Wraps a Folder so that a font callback can reach its title.
 */
package com.android.launcher3.folder;

/** Holds the open folder whose title takes a loaded font. */
public final class FolderTitleHolder {
    public final Folder folder;

    public FolderTitleHolder(Folder folder) {
        this.folder = folder;
    }
}
