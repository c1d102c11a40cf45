/*
 * On a tap, clears the folder's picked icon in memory, writes a null icon to the folder's row
 * through the content resolver, and redraws the folder's preview from its FolderIcon into the
 * sheet's image view. kind is stored but never read.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.folder.FolderIcon;

import projekt.launcher.views.EditBottomSheet;

/**
 * Reset in a folder's edit sheet (kind 1, its only use): drops the folder's picked icon from its
 * favorites row and shows the folder's own preview again.
 */
public final class FolderResetClickListener implements View.OnClickListener {
    public final FolderInfo folderInfo;
    public final FolderIcon folderIcon;
    public final EditBottomSheet sheet;
    public final ImageView iconView;
    public final int kind;

    public FolderResetClickListener(FolderInfo folderInfo, FolderIcon folderIcon, EditBottomSheet sheet, ImageView iconView, int kind) {
        this.folderInfo = folderInfo;
        this.folderIcon = folderIcon;
        this.sheet = sheet;
        this.iconView = iconView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The in-memory field is cleared as well so that the object matches its row, where a null
        // icon means the preview is shown.
        folderInfo.folderIcon = null;
        ContentValues values = new ContentValues();
        values.putNull("icon");
        sheet.getContext().getContentResolver().update(LauncherContentUris.getItemUri(folderInfo.id), values, null, null);
        iconView.setImageBitmap(BitmapUtils.createBitmap(folderIcon));
    }
}
