/*
 * Acts only for kind 2, opening the options popup at the pressed view and consuming the press;
 * other kinds return false so the press passes on, and owner is not read here.
 */
package com.android.launcher3;

import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

/** Long-press actions of home-screen containers; kind 2 opens the options popup at the view. */
public class LongClickListener implements View.OnLongClickListener {
    public final Object owner;
    public final int kind;

    public LongClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind == 2) {
            OptionsPopupView.show(view);
            return true;
        }
        return false;
    }
}
