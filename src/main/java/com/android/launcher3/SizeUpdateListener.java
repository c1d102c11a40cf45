/*
 * Shrinks a ResizableView to zero size over an animation, updating its width and height on every
 * frame.
 */
package com.android.launcher3;

import android.animation.ValueAnimator;

public final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

    public final ResizableView view;

    public final int startSize;

    /**
     * Used as the full height, not a target; the height shrinks from it to zero like the width.
     */
    public final int endSize;


    public SizeUpdateListener(ResizableView view, int startSize, int endSize)
    {
        this.view = view;
        this.startSize = startSize;
        this.endSize = endSize;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // scale falls from 1 to 0, shrinking both sizes to zero. For example, fraction 0.25 with
        // startSize 200 gives width 150.
        float scale = 1.0F - valueAnimator.getAnimatedFraction();
        ResizableView resizableView = this.view;
        resizableView.width = (int) (scale * (float) this.startSize);
        resizableView.height = (int) (scale * (float) this.endSize);
        // Both fields are set before applySize so one call applies the new width and height
        // together.
        resizableView.applySize();
    }

}
