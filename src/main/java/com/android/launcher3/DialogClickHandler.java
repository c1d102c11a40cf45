/*
 * Serves four different dialogs through one click listener, with action choosing the handler and
 * first and second carrying that handler's payloads. Action 0 stores the chosen package as the
 * data import source, rebuilds the launcher tables and restarts. Action 1 removes a drawer folder,
 * action 2 appends a new drawer tab with the next counter id, and any other value removes a tab
 * and detaches folders that pointed at it.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment.FolderRemoveListener;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.providers.DrawerFolderInfo;
import com.android.launcher3.AppListUtils;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    /**
     * Values 0, 1 and 2 pick a specific handler; every other value, negative ones included, goes
     * to tab removal.
     */
    public final int action;
    /**
     * The types of first and second depend on action and are cast only on click, so a mismatched
     * pair fails then with ClassCastException.
     */
    public final Object first;
    public final Object second;

    public DialogClickHandler(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (action) {
            case 0:
                selectAppDialogClick(dialog, which);
                break;
            case 1:
                removeFolderDialogClick(dialog, which);
                break;
            case 2:
                addFolderDialogClick(dialog, which);
                break;
            default:
                removeTabDialogClick(dialog, which);
                break;
        }
    }

    private void selectAppDialogClick(DialogInterface dialog, int which) {
        final var packages = (List<String>) first;
        final var activity = (BackupResetActivity) second;

        // The clicked item index is used directly on the package list, so the list order must
        // match the dialog's items.
        String packageName = packages.get(which);
        SharedPreferences devicePrefs = activity.getSharedPreferences("projekt.launcher.device.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = devicePrefs.edit();
        editor.putString("data_import_src_pkg", packageName);
        // commit writes synchronously, so the source package is on disk before the tables are
        // rebuilt and the process restarts.
        editor.commit();

        LauncherInstanceHolder launcherInstance = LauncherInstanceHolder.getInstance();
        // Without a launcher instance only the preference is saved, and there is no rebuild and no
        // restart.
        if (launcherInstance != null) {
            // Rebuild the launcher tables, then restart
            LauncherProvider provider = launcherInstance.provider;
            // Holding the provider's lock keeps the rebuild from interleaving with other code
            // synchronized on the same provider.
            synchronized (provider) {
                LauncherProvider.DatabaseHelper helper = provider.databaseHelper;
                helper.doCreateTables(helper.getWritableDatabase());
            }
            AppListUtils.forceRestart();
        }
    }

    private void removeFolderDialogClick(DialogInterface dialog, int which) {
        final var listener = (FolderRemoveListener) first;
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) second;
        DrawerFolderFragment.FolderAdapter adapter = listener.fragment.folderAdapter;
        int position = holder.getAdapterPosition();
        // Removal happens only when the position is below the folder count; clearing the
        // selection, refreshing and dismissing run either way.
        if (position < adapter.fragment.folders.size()) {
            adapter.fragment.folders.remove(position);
            adapter.notifyItemRemoved(position);
        }
        adapter.fragment.setSelectedFolder(null);
        adapter.fragment.updateFolders();
        dialog.dismiss();
    }

    private void addFolderDialogClick(DialogInterface dialogInterface, int which) {
        final var fragment = (DrawerTabFragment) first;
        FolderDialogBinding binding = (FolderDialogBinding) second;
        DrawerFolderInfo info = new DrawerFolderInfo();
        info.setTitle(binding.titleInput.getText().toString());
        // The counter defaults to 100, so the first tab created gets id 101 and the next one 102.
        int tabId = App.getPrefs().getInt("last_drawer_tab_id", 100) + 1;
        App.getPrefs().edit().putInt("last_drawer_tab_id", tabId).apply();
        info.tabId = tabId;
        // Position equals the tab count before adding, placing the new tab last: with 3 tabs it
        // gets position 3.
        info.position = fragment.getTabs().size();
        fragment.getTabs().addItems(new DrawerFolderInfo[]{info});
        fragment.updateTabs();
        dialogInterface.dismiss();
    }

    private void removeTabDialogClick(DialogInterface dialogInterface, int which) {
        final var fragment = (DrawerTabFragment) first;
        DrawerFolderInfo item = (DrawerFolderInfo) second;
        fragment.getTabs().remove(item);
        fragment.updateTabs();
        HashSet<Integer> tabIds = new HashSet<>();
        // -1 marks a folder with no tab, so folders already detached count as valid and are not
        // rewritten.
        tabIds.add(-1);
        // The remaining ids are read after updateTabs has run on the list without the removed tab.
        for (DrawerFolderInfo tab : AppListUtils.getDrawerTabs()) {
            tabIds.add(tab.tabId);
        }
        // Detach folders whose tab no longer exists
        List<DrawerFolderInfo> folders = AppListUtils.getDrawerFolders();
        boolean changed = false;
        for (DrawerFolderInfo folder : folders) {
            if (!tabIds.contains(folder.tabIdForFolder)) {
                folder.tabIdForFolder = -1;
                changed = true;
            }
        }
        // Folder settings are rewritten only when at least one folder was detached.
        if (changed) {
            String json = AppListUtils.getFilteredGson().toJson(folders);
            App.getSettings().setDrawerFolders(json);
        }
    }
}
