/*
 * Each click on the view this listener is set on calls setTitleVisible(false) on the activity it
 * holds, hiding the toolbar title whatever kind was passed; nothing here makes the title visible
 * again.
 */
package com.android.launcher3;

import android.view.View;

import projekt.launcher.activities.ChooseIconActivity;

/** Opening the icon picker's search (kind 1, its only use) hides the toolbar's title. */
public final class SearchViewListener implements View.OnClickListener {
    public final ChooseIconActivity activity;
    public final int kind;

    public SearchViewListener(ChooseIconActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.setTitleVisible(false);
    }
}
