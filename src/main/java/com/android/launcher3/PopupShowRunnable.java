package com.android.launcher3;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class PopupShowRunnable implements Runnable {
    public final PopupWindowHolder popup;

    public PopupShowRunnable(final PopupWindowHolder popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.popupWindow.showAtLocation(popup.anchor, 55, 0, 0);
        popup.onShown();
        boolean b = false;
        if (popup.attached) {
            final ViewGroup container = popup.container;
            if (container != null) {
                final WeakHashMap<View, PropertyAnimatorWrapper> animators = ViewHelper.sAnimators;
                b = ViewHelper.impl.isAttachedToWindow(container);
            }
        }
        if (b) {
            // Fade the anchor in when its container is attached.
            popup.anchor.setAlpha(0.0f);
            final PopupWindowHolder popup = this.popup;
            final PropertyAnimatorWrapper animate = ViewHelper.animate(popup.anchor);
            animate.alpha(1.0f);
            popup.fadeAnimator = animate;
            popup.fadeAnimator.setListener(new Intrinsics() {
                @Override
                public final void onAnimationEnd() {
                    PopupShowRunnable.this.popup.anchor.setAlpha(1.0f);
                    PopupShowRunnable.this.popup.fadeAnimator.setListener(null);
                    PopupShowRunnable.this.popup.fadeAnimator = null;
                }

                @Override
                public final void onAnimationStart() {
                    PopupShowRunnable.this.popup.anchor.setVisibility(0);
                }
            });
        } else {
            popup.anchor.setAlpha(1.0f);
            popup.anchor.setVisibility(0);
        }
    }
}
