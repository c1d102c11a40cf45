/*
 * Handles a tap on a drawer folder row. It first marks the folder as the fragment's selected one,
 * then collects the target components of the folder's shortcuts, then navigates to the app picker
 * with them under "selected_items". Because the selection is made before navigating, the picker's
 * answer is later applied to this folder.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * A tap on a drawer folder row: selects the folder and opens the app picker with the folder's
 * apps ticked. The picker's answer ("selected_items") fills the selected folder.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final DrawerFolderFragment.FolderAdapter adapter;
    public final CheckBox checkBox;
    public final DrawerFolderInfo folderInfo;

    public FolderClickListener(DrawerFolderFragment.FolderAdapter adapter, CheckBox checkBox, DrawerFolderInfo folderInfo) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.folderInfo = folderInfo;
    }

    @Override
    public void onClick(View view) {
        DrawerFolderFragment fragment = adapter.fragment;
        fragment.setSelectedFolder(folderInfo);
        ArrayList<ComponentName> apps = new ArrayList<>();
        // Shortcuts with no target component are skipped, so the picker can show fewer ticks than
        // the folder has items. An empty folder sends an empty array.
        for (ShortcutInfo shortcutInfo : folderInfo.contents) {
            ComponentName componentName = shortcutInfo.getTargetComponent();
            if (componentName != null) {
                apps.add(componentName);
            }
        }
        Bundle args = new Bundle();
        // The key must match the one FolderSelectArgs.fromBundle reads, since a missing key makes
        // it throw.
        args.putParcelableArray("selected_items", apps.toArray(new ComponentName[0]));
        NavHostFragment.findNavController(fragment).navigate(R.id.drawerFolderSelectFragment, args);
    }
}
