/*
 * Carries posted work for the drawer search bar, chosen by kind. Kind 3 copies the list's scroll
 * alpha onto the bar's shadow.
 */
package com.android.launcher3;

import android.view.View;

import projekt.launcher.views.qsb.AllAppsQsbLayout;

/**
 * Work that the drawer's search bar posts after a scroll of the list. Kind 3: the bar's shadow
 * takes the scroll position of the list.
 */
public final class ScrollPostRunnable implements Runnable {
    public final View view;
    public final AllAppsQsbLayout qsb;
    public final int kind;

    public ScrollPostRunnable(View view, AllAppsQsbLayout qsb, int kind) {
        this.view = view;
        this.qsb = qsb;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 3 does nothing.
        switch (kind) {
            case 3:
                // The bar may have no list attached yet, in which case the shadow is left as it
                // is.
                if (qsb.appsRecyclerView != null) {
                    qsb.setShadowAlpha(qsb.appsRecyclerView.getScrollAlpha());
                }
                break;
        }
    }
}
