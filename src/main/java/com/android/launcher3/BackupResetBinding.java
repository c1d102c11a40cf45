/*
 * Holds direct references to the views of the backup screen's layout: the list and its progress
 * spinner, the text shown when the list is empty, the dimming shade and the floating action
 * buttons. The activity reaches them here without repeated lookups. Every reference is final and
 * set once, by the constructor.
 */
package com.android.launcher3;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/** The views of layout backup_reset_activity. */
public final class BackupResetBinding {
    /**
     * The layout's top-level view, which contains all the others.
     */
    public final CoordinatorLayout root;
    public final FloatingActionButton backupButton;
    public final FloatingActionButton browseButton;
    public final FloatingActionsMenu floatingActionsMenu;
    public final FloatingActionButton importButton;
    public final TextView noBackupsPlaceholder;
    public final ProgressBar progressCircular;
    public final RecyclerView recyclerView;
    public final ImageView shade;

    /**
     * Only stores what it is given and checks nothing, so finding each view under root is the
     * caller's job.
     */
    public BackupResetBinding(CoordinatorLayout root, FloatingActionButton backupButton, FloatingActionButton browseButton,
            FloatingActionsMenu floatingActionsMenu, FloatingActionButton importButton, TextView noBackupsPlaceholder,
            ProgressBar progressCircular, RecyclerView recyclerView, ImageView shade) {
        this.root = root;
        this.backupButton = backupButton;
        this.browseButton = browseButton;
        this.floatingActionsMenu = floatingActionsMenu;
        this.importButton = importButton;
        this.noBackupsPlaceholder = noBackupsPlaceholder;
        this.progressCircular = progressCircular;
        this.recyclerView = recyclerView;
        this.shade = shade;
    }
}
