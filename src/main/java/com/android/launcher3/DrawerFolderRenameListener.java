/*
 * Applies a folder rename when the dialog button is clicked, in one of two ways chosen by which
 * constructor built the listener. The adapter form builds a new folder holding the typed title and
 * the old contents and tab id, appends it and drops the entry at the stored index, then reloads
 * the fragment and turns swiping back on. The binding form retitles the existing folder and
 * reinserts it at its index.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.widget.EditText;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.providers.DrawerFolderInfo;

public final class DrawerFolderRenameListener implements DialogInterface.OnClickListener {
  /**
   * Set to 0 by the adapter constructor and 1 by the binding constructor; onClick sends any value
   * other than 0 to the binding branch.
   */
  public final int mode;
  /**
   * Host and owner hold different types per mode and are cast back in onClick, so mode must match
   * what they hold.
   */
  public final Object host;
  public final Object owner;
  public final DrawerFolderInfo folderInfo;
  public final int position;

  public DrawerFolderRenameListener(DrawerFolderInfo folderInfo, FolderDialogBinding dialogBinding, DrawerTabFragment drawerTabFragment, int position) {
    mode = 1;
    this.folderInfo = folderInfo;
    this.host = dialogBinding;
    this.owner = drawerTabFragment;
    this.position = position;
  }

  public DrawerFolderRenameListener(DrawerFolderFragment.FolderAdapter host, final EditText owner, final DrawerFolderInfo folderInfo, final int position) {
    mode = 0;
    this.host = host;
    this.owner = owner;
    this.folderInfo = folderInfo;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.mode) {
      case 0:
        DrawerFolderFragment.FolderAdapter host = (DrawerFolderFragment.FolderAdapter) this.host;
        final DrawerFolderInfo newFolder = new DrawerFolderInfo();
        newFolder.setTitle(((EditText) this.owner).getText().toString());
        newFolder.contents = this.folderInfo.contents;
        newFolder.tabIdForFolder = this.folderInfo.tabIdForFolder;
        host.fragment.folders.add(newFolder);
        host.fragment.updateFolder(newFolder);
        // The size is checked after the append, so with 3 folders and position 0 the size is 4 and
        // index 0 is removed, leaving the new folder at index 2.
        if (this.position < host.fragment.folders.size()) {
          host.fragment.folders.remove(position);
          host.removeItem(position);
        }
        host.fragment.updateFolder(null);
        host.fragment.folderAdapter.notifyDataChanged();
        host.fragment.reloadFolders();
        host.fragment.swipeDisabled = false;
        dialog.dismiss();
        break;
      default:
        // Mode 1 renames the existing object in place and puts it back at the same index position.
        FolderInfo editingItem = this.folderInfo;
        FolderDialogBinding dialogBinding = (FolderDialogBinding) this.host;
        DrawerTabFragment fragment = (DrawerTabFragment) this.owner;
        int position = this.position;
        editingItem.setTitle(dialogBinding.edit.getText().toString());
        // Removing and then adding at the same index keeps the folder's place in the list.
        fragment.getDataSource().removeAt(position);
        ((FolderItemStore) fragment.getDataSource()).add(position, editingItem);
        fragment.refreshFolders();
        return;
    }
  }
}
