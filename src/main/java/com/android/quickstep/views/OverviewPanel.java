/*
 * Extends the recents list with the hooks the overview panel needs: dropping its pages, snapping
 * to one, building and starting task exit animations, and resetting each page's look. activeTaskId
 * is -1 while no task is active.
 */
package com.android.quickstep.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.AnimationHolder;
import com.android.launcher3.PagedView;

/** The recents panel: one page a recent task; the active task is the one the user came from. */
public class OverviewPanel extends RecentsView {
    public int activeTaskId = -1;
    public boolean activeTaskHidden;

    public OverviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the task pages; they are loaded again when recents opens. */
    public void unloadTaskData() {
        // Removes every child, including the clear-all page.
        removeAllViews();
    }

    public void snapToPage(int page) {
        setCurrentPage(page);
    }

    /** The animation that runs now (all tasks leaving), or null. */
    public AnimationHolder pendingAnimation;

    /** Adds to anim the task view sliding up and fading out over duration ms. */
    public void animateTaskOut(View taskView, AnimatorSet anim, long duration) {
        // Both animators are played together in anim, and the caller starts the set.
        anim.play(ObjectAnimator.ofFloat(taskView, View.ALPHA, 0f).setDuration(duration));
        // Moving up by its own height takes the view fully above its place.
        anim.play(ObjectAnimator.ofFloat(taskView, View.TRANSLATION_Y, -taskView.getHeight()).setDuration(duration));
    }

    public void startAnimation(AnimationHolder animation) {
        // Starts the held animator directly.
        animation.anim.start();
    }

    /** Puts every task page back to its resting look: opaque, unscaled and in place. */
    public void resetTaskVisuals() {
        // Every child is reset, the clear-all page included.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setTranslationX(0f);
            page.setTranslationY(0f);
        }
    }
}
