/*
 * Holds the views of one backup row in the list: the outer card, its title and date text, the
 * thumbnail image and a progress bar, all set once by the constructor.
 */
package com.android.launcher3;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** The views of layout backup_select_item. */
public final class BackupSelectItemBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    public final TextView date;
    public final ProgressBar progressBar;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * Stores the references as given, with no lookups or checks; root and card are separate fields
     * although both are cards.
     */
    public BackupSelectItemBinding(MaterialCardView root, MaterialCardView card, TextView date, ProgressBar progressBar,
            ImageView thumbnail, TextView title) {
        this.root = root;
        this.card = card;
        this.date = date;
        this.progressBar = progressBar;
        this.thumbnail = thumbnail;
        this.title = title;
    }
}
