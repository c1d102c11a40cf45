/*
 * Spinner listener in a folder dialog that assigns the folder to the tab chosen by position.
 * Choosing a tab other than the stored one writes its tabId into info.tabIdForFolder and enables
 * the dialog's OK button. Choosing the tab already stored disables OK.
 */
package projekt.launcher.fragments.layout.pages;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import projekt.launcher.providers.DrawerFolderInfo;

public final class TabSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AlertDialog dialog;
    public final DrawerFolderInfo info;
    public final DrawerFolderFragment.FolderAdapter adapter;

    public TabSpinnerListener(
            DrawerFolderFragment.FolderAdapter adapter,
            DrawerFolderInfo info,
            AlertDialog dialog) {
        this.adapter = adapter;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DrawerFolderInfo tab = adapter.fragment.tabs.get(position);
        // A null entry in the tabs list maps to a tabId of -1.
        int tabId = tab == null ? -1 : tab.tabId;
        // Because the field is updated as soon as it changes, selecting the same item again later
        // counts as no change and disables OK.
        if (tabId != info.tabIdForFolder) {
            info.tabIdForFolder = tabId;
            this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            return;
        }
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
