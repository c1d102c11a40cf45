/*
 * When the shade's animator ends, including after a cancel (which AnimatorListenerAdapter also
 * reports as an end), the shade's alpha is set from the activity's shadeAlpha instead of being
 * left at the animator's last frame.
 */
package com.android.launcher3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import projekt.launcher.activities.backupreset.BackupResetActivity

/** Ends the shade's fade-in at the opacity the backup screen gives it while the menu is open. */
class ShadeAnimatorListener(val activity: BackupResetActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.binding.shade.alpha = activity.shadeAlpha
    }
}
