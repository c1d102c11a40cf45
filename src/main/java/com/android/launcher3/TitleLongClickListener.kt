/*
 * Opens the debugging page of the settings navigation graph when the view it is set on is
 * long-pressed.
 */
package com.android.launcher3

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import projekt.launcher.R

/** A long press on the settings title opens the debugging page, which no entry lists. */
class TitleLongClickListener(val activity: AppCompatActivity, val kind: Int) : View.OnLongClickListener {
    /**
     * The cast throws ClassCastException if the nav host fragment is not a NavHostFragment.
     */
    override fun onLongClick(view: View): Boolean {
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.navigate(R.id.debuggingFragment)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
