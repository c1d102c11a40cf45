/*
 * Prepares the launcher's icon pack panel: it registers a layout-change listener, builds the
 * adapter off the main thread, attaches it to a horizontal list and then shows the panel.
 */
package com.android.launcher3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.ProjektLauncher
import projekt.launcher.R

suspend fun setupIconPackView(launcher: ProjektLauncher) {
    val iconPackPanel = launcher.iconPackPanel

    // React to layout changes of the icon pack panel
    iconPackPanel.addOnLayoutChangeListener(LayoutChangeListener(launcher))
    // Set up the icon pack adapter
    launcher.iconPackAdapter = withContext(Dispatchers.Default) {
        // The adapter is built on the Default dispatcher, and the assignment to the launcher runs
        // after withContext returns.
        IconPackAdapter(launcher, FeatureDispatcher(launcher, 10))
    }
    launcher.iconPackPanel.findViewById<RecyclerView>(R.id.recycler_view).apply {
        layoutManager = LinearLayoutManager(launcher, LinearLayoutManager.HORIZONTAL, false)
        // This reads the launcher field, so it depends on the assignment above having finished.
        adapter = launcher.iconPackAdapter
    }

    // The panel becomes visible only after its list has an adapter.
    launcher.iconPackPanel.visibility = View.VISIBLE
}
