/*
 * Opens a dialog on a long press of a drawer folder row, with the folder's title in a text field
 * and a tab spinner. Swiping is turned off before the dialog shows, and its dismiss listener turns
 * swiping back on whichever way the dialog closed. The spinner listener and the text watcher are
 * attached only after show, because both need the dialog that show returns.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.RenameTextWatcher;
import projekt.launcher.fragments.layout.pages.TabSpinnerListener;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * A long press on a drawer folder row: a dialog to rename the folder and move it to another tab.
 * OK saves it through DrawerFolderRenameListener; swiping is off while the dialog is open.
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final DrawerFolderFragment.FolderAdapter adapter;
    public final DrawerFolderInfo folderInfo;
    public final int position;

    public FolderLongClickListener(DrawerFolderFragment.FolderAdapter adapter, DrawerFolderInfo folderInfo, int position) {
        this.adapter = adapter;
        this.folderInfo = folderInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        DrawerFolderFragment fragment = adapter.fragment;
        // Inflated with no parent because the view is placed in the dialog.
        View content = fragment.getLayoutInflater().inflate(R.layout.drawer_folder_edit_dialog, null, false);
        EditText edit = content.findViewById(R.id.edit);
        Spinner spinner = content.findViewById(R.id.spinner);
        edit.setText(folderInfo.title);
        // Created as an inner class, so the TabAdapter is tied to this fragment instance.
        spinner.setAdapter(fragment.new TabAdapter());

        fragment.swipeDisabled = true;
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.pages_drawer_folder_edit)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DrawerFolderRenameListener(adapter, edit, folderInfo, position))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> fragment.swipeDisabled = false)
                .show();
        // The folder's own tab is selected first; after that, each pick is stored on the folder.
        new ThreeArgDispatchRunnable(adapter, folderInfo, spinner, 3).run();
        spinner.setOnItemSelectedListener(new TabSpinnerListener(adapter, folderInfo, dialog));
        // A changed name enables OK too.
        edit.addTextChangedListener(new RenameTextWatcher(dialog));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
