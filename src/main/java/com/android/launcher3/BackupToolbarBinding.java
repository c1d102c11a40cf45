/*
 * Inflates the backup screen's toolbar layout and finds its icon and title views once, exposing
 * them as final fields.
 */
package com.android.launcher3;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import projekt.launcher.R;

/** The views of layout backup_toolbar, the action bar of the backup screen. */
public final class BackupToolbarBinding {
    public final RelativeLayout root;
    public final ImageView icon;
    public final TextView title;

    private BackupToolbarBinding(RelativeLayout root) {
        this.root = root;
        this.icon = root.findViewById(R.id.icon);
        this.title = root.findViewById(R.id.title);
    }

    public static BackupToolbarBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the layout parameters of the root tag are not applied; the
        // caller attaches root itself.
        return new BackupToolbarBinding((RelativeLayout) inflater.inflate(R.layout.backup_toolbar, null, false));
    }
}
