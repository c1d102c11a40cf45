/*
 * Click handler that starts the system uninstall screen for one package, then dismisses the sheet
 * it belongs to.
 */
package com.android.launcher3

import android.content.Intent
import android.net.Uri
import android.view.View
import com.android.launcher3.widget.WidgetsBottomSheet

/** The app-info sheet's uninstall row: asks the system to uninstall the package and closes the sheet. */
class UninstallClickListener(
    private val sheet: WidgetsBottomSheet,
    private val packageName: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A package URI built from the name tells ACTION_DELETE which package to remove; NEW_TASK
        // lets the start work when the view's context is not an activity.
        val intent = Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view.context.startActivity(intent)
        // The sheet closes right after the request starts, without waiting for the uninstall's
        // outcome.
        sheet.dismissSheet(true)
    }
}
