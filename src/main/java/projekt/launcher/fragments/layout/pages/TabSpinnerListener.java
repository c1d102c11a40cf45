package projekt.launcher.fragments.layout.pages;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import projekt.launcher.providers.DrawerFolderInfo;

/**
 * Assigns the folder to the tab picked in the spinner, and enables OK only when the pick changes
 * the stored tab.
 */
public final class TabSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AlertDialog dialog;
    public final DrawerFolderInfo info;
    public final DrawerFolderFragment.FolderAdapter folderHolder;

    public TabSpinnerListener(
            DrawerFolderFragment.FolderAdapter folderHolder,
            DrawerFolderInfo info,
            AlertDialog dialog) {
        this.folderHolder = folderHolder;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
        DrawerFolderInfo itemAt = (DrawerFolderInfo) folderHolder.fragment.tabs.get(p3);
        // A null entry maps to tab id -1.
        int i = itemAt == null ? -1 : itemAt.tabId;
        if (i != info.tabIdForFolder) {
            // info is changed before OK is pressed. For example, starting from 2, picking 5 stores
            // 5, then picking 2 again stores 2 and OK stays enabled.
            info.tabIdForFolder = i;
            this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            return;
        }
        // Reached when the pick equals the stored tab, for example the spinner's first selection
        // callback.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> p1) {
    }
}
