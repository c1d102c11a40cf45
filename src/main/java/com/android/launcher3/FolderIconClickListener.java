/*
 * Passes a tap on a folder's icon to AppIconClickListener.showIconSources, together with the
 * sheet, the tapped view, the folder and the name "folder". kind is stored but never read here, so
 * every instance behaves the same.
 */
package com.android.launcher3;

import android.view.View;

import projekt.launcher.views.EditBottomSheet;

/**
 * A tap on a folder's icon in the edit sheet (kind 2, its only use) lists the icon sources as for
 * an app; the picker matches pack icons against the name "folder", and keeps the icon in the
 * folder's favorites row.
 */
public final class FolderIconClickListener implements View.OnClickListener {
    public final EditBottomSheet sheet;
    public final FolderInfo folderInfo;
    public final int kind;

    public FolderIconClickListener(EditBottomSheet sheet, FolderInfo folderInfo, int kind) {
        this.sheet = sheet;
        this.folderInfo = folderInfo;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AppIconClickListener.showIconSources(sheet, view, folderInfo, true, "folder");
    }
}
