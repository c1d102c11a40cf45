/*
 * Closes the current page when save is pressed. It goes up one step in the navigation graph and
 * finishes the activity when there is nowhere up to go.
 */
package com.android.launcher3

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import projekt.launcher.R
import androidx.appcompat.app.AppCompatActivity

/**
 * The toolbar's save button while no page has set its own action: the page's settings are stored as
 * they change, so saving closes the page.
 */
class SaveButtonListener(val activity: AppCompatActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cast fails unless nav_host_fragment holds a NavHostFragment.
        val nav = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // navigateUp returns false at the graph's start page, so the activity finishes instead.
        if (!nav.navController.navigateUp()) activity.finish()
    }
}
