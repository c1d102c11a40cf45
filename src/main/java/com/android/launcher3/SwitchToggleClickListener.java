/*
 * onClick ignores both the clicked view and kind, flipping the held switch every time; toggle also
 * fires the switch's own checked-change listener.
 */
package com.android.launcher3;

import android.view.View;
import android.widget.CompoundButton;

/** A tap on a switch's row flips the switch (kind 1, its only use). */
public final class SwitchToggleClickListener implements View.OnClickListener {
    public final CompoundButton switchWidget;
    public final int kind;

    public SwitchToggleClickListener(CompoundButton switchWidget, int kind) {
        this.switchWidget = switchWidget;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switchWidget.toggle();
    }
}
