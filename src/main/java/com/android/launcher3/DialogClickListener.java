package com.android.launcher3;

import android.content.DialogInterface;
import android.os.UserHandle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment.FolderRemoveListener;

// Click handler shared by two dialogs; kind selects the action.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * Kind 0 expects a Launcher2 target and a package name as data. Every other kind expects a
     * FolderRemoveListener and a ViewHolder.
     */
    public DialogClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Removes the items that match the package for the current user
                Launcher2 launcher1 = (Launcher2) target;
                String name = (String) data;
                Workspace workspace1 = launcher1.workspace;
                // Only items of the package under the calling process's own user are matched.
                UserHandle user = android.os.Process.myUserHandle();
                // The capacity is 1 because the set holds a single package.
                HashSet<String> packages = new HashSet<>(1);
                packages.add(name);
                ItemMatcher matcher = new PackageUserMatcher(packages, user);
                LauncherModel model = workspace1.launcher.model;
                HashSet items = matcher.filterItems(model.dataModel.itemsById);
                model.enqueueTask(new ItemsUpdateTask(model, items, 0));
                workspace1.removeItemsByMatcher(matcher);
                break;
            // Every kind other than 0 lands here.
            default:
                FolderRemoveListener listener = (FolderRemoveListener) target;
                RecyclerView.ViewHolder localViewHolder = (RecyclerView.ViewHolder) data;
                listener.outer.folderAdapter.setDrawerFolders(localViewHolder.getAdapterPosition());
                // Only this branch closes the dialog explicitly.
                dialog.dismiss();
        }
    }
}
