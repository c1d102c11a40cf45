package com.android.launcher3;

/** A folder of the home screen; its items name it as their container. */
public class FolderInfo extends ItemInfo {
    public boolean isMask;

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
