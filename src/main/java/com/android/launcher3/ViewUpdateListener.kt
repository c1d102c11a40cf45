/*
 * Forwards each animation frame according to mode. Mode 0 invalidates a Rect on an
 * InvalidatingView. Every other mode passes the animated Float to a ColorUpdater.
 */
package com.android.launcher3

import android.animation.ValueAnimator
import android.graphics.Rect
import com.android.launcher3.compatuioverrides.dynamicui.ColorUpdater
import projekt.launcher.ProjektLauncher

class ViewUpdateListener(
    val receiver: Any,
    val data: Any,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // receiver and data must match mode, or the casts throw on the first frame.
            0 -> (receiver as InvalidatingView).invalidate(data as Rect)
            else -> (receiver as ColorUpdater).onAnimationValue(
                (data as ProjektLauncher).rootView.windowToken,
                animation.animatedValue as Float
            )
        }
    }
}
