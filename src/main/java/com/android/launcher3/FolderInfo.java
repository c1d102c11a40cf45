package com.android.launcher3;

import android.graphics.Bitmap;

/** A folder of the home screen; its items name it as their container. */
public class FolderInfo extends ItemInfo {
    public boolean isMask;
    /** The icon picked for the folder, from its favorites row; null shows its preview. */
    public Bitmap folderIcon;

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
