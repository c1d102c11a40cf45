/*
 * Shows a holder's popup window pinned to the top of the anchor's window and stretched across its
 * width, then tells the holder it is shown. It then reveals the anchor view. It fades the anchor
 * in from transparent when the holder is marked attached and its container is attached to a
 * window, and otherwise shows it at full opacity at once. While the fade runs, its animator is
 * kept on the holder and cleared when the fade ends.
 */
package com.android.launcher3;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class PopupShowRunnable implements Runnable {
    public final PopupWindowHolder popup;

    public PopupShowRunnable(final PopupWindowHolder popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.popupWindow.showAtLocation(popup.anchor, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        popup.onShown();
        // This stays false when the holder is not attached or has no container, so those cases
        // take the instant-show branch.
        boolean containerAttached = false;
        if (popup.attached) {
            final ViewGroup container = popup.container;
            if (container != null) {
                containerAttached = ViewCompat.isAttachedToWindow(container);
            }
        }
        if (containerAttached) {
            // Fade the anchor in when its container is attached.
            popup.anchor.setAlpha(0.0f);
            final PopupWindowHolder popup = this.popup;
            final ViewPropertyAnimatorCompat fadeIn = ViewCompat.animate(popup.anchor);
            fadeIn.alpha(1.0f);
            // fadeAnimator holds the running animation until onAnimationEnd clears it.
            popup.fadeAnimator = fadeIn;
            popup.fadeAnimator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(View view) {
                    // Forcing alpha to 1 ensures the anchor ends fully opaque. The listener is
                    // then detached and the field reset, so the holder keeps no finished animator.
                    PopupShowRunnable.this.popup.anchor.setAlpha(1.0f);
                    PopupShowRunnable.this.popup.fadeAnimator.setListener(null);
                    PopupShowRunnable.this.popup.fadeAnimator = null;
                }

                @Override
                public final void onAnimationStart(View view) {
                    // Visibility is switched on only when the fade starts, so the anchor appears
                    // at alpha 0 and rises from there.
                    PopupShowRunnable.this.popup.anchor.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // With no attached container there is no fade, and the anchor is shown fully opaque
            // straight away.
            popup.anchor.setAlpha(1.0f);
            popup.anchor.setVisibility(View.VISIBLE);
        }
    }
}
