/*
 * Loads an item's icon into an image view off the main thread, and reads the name of an app's
 * installer package.
 */
package com.android.launcher3

import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the item's icon (its custom one, else its app's own) in the view: the loading view shows
 * while the icon is read off the main thread, and the reset view, when given, once it is shown.
 */
suspend fun loadItemIcon(loading: View, reset: View?, launcher: Launcher?, iconView: ImageView, itemInfo: ItemInfo) {
    loading.visibility = View.VISIBLE
    // The icon pack manager is built from the launcher when one is given, else from the image
    // view's context. Only the lookup runs on the IO dispatcher; the view updates after it resume
    // in the caller's context.
    val icon = withContext(Dispatchers.IO) { IconPackManager(launcher ?: iconView.context).getIcon(itemInfo) }
    iconView.setImageDrawable(icon)
    loading.visibility = View.GONE
    reset?.visibility = View.VISIBLE
}

/** The package that installed the app: "null" when none is known, "" when the app is not installed. */
fun getInstallerPackage(pm: PackageManager, packageName: String): String = try {
    "${pm.getInstallerPackageName(packageName)}"
} catch (e: IllegalArgumentException) {
    ""
}
