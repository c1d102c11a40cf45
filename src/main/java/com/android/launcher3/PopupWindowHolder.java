/*
 * Groups a popup with its anchor and container, whether it is attached, and the fade now running.
 */
package com.android.launcher3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.core.view.ViewPropertyAnimatorCompat;

/** An action-mode bar shown in a popup window over its anchor view, with the anchor's fade. */
public final class PopupWindowHolder {
    public final PopupWindow popupWindow;
    public final View anchor;
    public final ViewGroup container;
    public boolean attached;
    public ViewPropertyAnimatorCompat fadeAnimator;

    public PopupWindowHolder(PopupWindow popupWindow, View anchor, ViewGroup container) {
        this.popupWindow = popupWindow;
        this.anchor = anchor;
        this.container = container;
    }

    /** Ends a fade still running, before the popup shows again. */
    public void onShown() {
        if (fadeAnimator != null) {
            // Cancelling stops the old fade from changing the anchor after the popup is shown
            // again; with no fade this does nothing.
            fadeAnimator.cancel();
        }
    }
}
