package com.android.launcher3;

import android.content.DialogInterface;
import android.os.UserHandle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;

import projekt.launcher.fragments.layout.OverviewCustomizationFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment.FolderRemoveListener;

// Click handler shared by two dialogs; kind selects the action.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * Kind 0 expects a StatefulLauncher target and a package name as data. Every other kind expects a
     * FolderRemoveListener and a ViewHolder.
     */
    public DialogClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /** Kind 3 expects the OverviewCustomizationFragment whose add-action dialog was confirmed. */
    public DialogClickListener(Object target, int kind) {
        this(target, null, kind);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Removes the items that match the package for the current user
                StatefulLauncher launcher = (StatefulLauncher) target;
                String name = (String) data;
                Workspace workspace = launcher.workspace;
                // Only items of the package under the calling process's own user are matched.
                UserHandle user = android.os.Process.myUserHandle();
                // The capacity is 1 because the set holds a single package.
                HashSet<String> packages = new HashSet<>(1);
                packages.add(name);
                ItemMatcher matcher = new PackageUserMatcher(packages, user);
                LauncherModel model = launcher.model;
                HashSet items = matcher.filterItems(model.itemsById);
                model.enqueueTask(new ItemsUpdateTask(model, items, 0));
                workspace.removeItemsByMatcher(matcher);
                break;
            case 3: {
                // Adds the action picked in the dialog at the end of the list, as "action:position".
                OverviewCustomizationFragment fragment = (OverviewCustomizationFragment) target;
                // With every action in the menu the list is empty and the last pick stays: nothing is added.
                if (!Arrays.asList(fragment.availableActions).contains(fragment.label)) break;
                fragment.items.add(fragment.label + ":" + fragment.items.size());
                fragment.saveItems();
                fragment.updateAvailableActions();
                fragment.recyclerView.getAdapter().notifyItemInserted(fragment.items.size() - 1);
                break;
            }
            // Every kind other than 0 and 3 lands here.
            default:
                FolderRemoveListener listener = (FolderRemoveListener) target;
                RecyclerView.ViewHolder localViewHolder = (RecyclerView.ViewHolder) data;
                listener.outer.folderAdapter.restoreItem(localViewHolder.getAdapterPosition());
                // Only this branch closes the dialog explicitly.
                dialog.dismiss();
        }
    }
}
