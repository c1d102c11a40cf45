/*
 * Keeps the settings toolbar in step with navigation. On each destination change the title
 * switcher shows the page label, and the custom toolbar's search and save buttons are reset unless
 * the new page is the search page.
 */
package com.android.launcher3

import android.os.Bundle
import android.view.View
import android.widget.TextSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import projekt.launcher.R

/**
 * The toolbar title follows the shown page's label, and every page but search offers the search
 * button in place of save (a page with its own save action switches back when it resumes).
 */
class TitleDestinationListener(val activity: AppCompatActivity, val title: TextSwitcher) :
    NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // A destination with no label falls back to the generic settings title, so the switcher
        // never shows a null label.
        title.setText(destination.label ?: activity.getString(R.string.settings_title))
        // On the search page both buttons keep whatever visibility they already had.
        if (destination.id == R.id.searchFragment) return
        val toolbar = activity.supportActionBar?.customView ?: return
        toolbar.findViewById<View>(R.id.search)!!.visibility = View.VISIBLE
        // INVISIBLE keeps the save button's space in the layout; both lookups throw if the custom
        // view lacks either id.
        toolbar.findViewById<View>(R.id.save)!!.visibility = View.INVISIBLE
    }
}
