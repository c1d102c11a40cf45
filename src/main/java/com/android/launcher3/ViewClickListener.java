/*
 * Forwards a tap on a row to the row's checkbox, so the box's own click handling runs as if the
 * box itself had been tapped.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on an overview-menu row (kind 3) acts as a tap on its delete box, so a disabled box, the
 * one of a default entry, stays as it is.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final int kind;

    public ViewClickListener(CheckBox checkBox, int kind) {
        this.checkBox = checkBox;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        checkBox.performClick();
    }
}
