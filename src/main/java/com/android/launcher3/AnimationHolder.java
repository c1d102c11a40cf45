package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/** An animation that is about to run, with the action that runs once it has ended. */
public final class AnimationHolder {
    public final AnimatorSet anim;
    private Runnable endAction;

    public AnimationHolder(AnimatorSet anim) {
        this.anim = anim;
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    public void start() {
        anim.start();
    }

    /** How a removal animation ended: whether the task was dismissed. */
    public static final class LayoutParams {
        public final boolean dismissed;

        public LayoutParams(boolean dismissed) {
            this.dismissed = dismissed;
        }
    }
}
