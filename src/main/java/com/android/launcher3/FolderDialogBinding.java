/*
 * Inflates folder_dialog without a parent and keeps its ScrollView root and the name field. The
 * field is reachable under two names, edit and titleInput, which hold the same EditText.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ScrollView;

import projekt.launcher.R;

/** The views of layout folder_dialog, the name field of the tab dialogs. */
public final class FolderDialogBinding {
    public final ScrollView root;
    public final EditText edit;
    /** The same name field, under the name the add-tab dialog reads. */
    public final EditText titleInput;

    public FolderDialogBinding(ScrollView root, EditText edit) {
        this.root = root;
        this.edit = edit;
        this.titleInput = edit;
    }

    public static FolderDialogBinding inflate(Context context) {
        // With a null parent, no layout params from the XML root are applied; the root is handed
        // to a dialog as its view.
        ScrollView root = (ScrollView) LayoutInflater.from(context).inflate(R.layout.folder_dialog, null, false);
        return new FolderDialogBinding(root, root.findViewById(R.id.edit));
    }
}
