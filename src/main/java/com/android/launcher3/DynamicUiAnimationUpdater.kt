/*
 * Passes each frame's animated value to the dynamic UI, along with the window token of the
 * launcher's content view.
 */
package com.android.launcher3

import android.animation.ValueAnimator
import com.android.launcher3.compatuioverrides.dynamicui.DynamicUi
import projekt.launcher.ProjektLauncher

class DynamicUiAnimationUpdater(@JvmField val dynamicUi: DynamicUi, @JvmField val launcher: ProjektLauncher) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast means only Float-valued animators work here; any other value type throws
        // ClassCastException.
        dynamicUi.applyAnimatedValue(
            launcher.contentView.windowToken, animation.animatedValue as Float
        )
    }
}
