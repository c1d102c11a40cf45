/*
 * Opens a bottom sheet for an item when a view is clicked. Kind 0 inflates the widgets sheet and
 * logs the action, and any other kind inflates the app edit sheet. Both paths first close any open
 * views. They inflate against popupDataProvider without attaching, so that container only supplies
 * layout parameters.
 */
package com.android.launcher3

import android.view.View

import com.android.launcher3.widget.WidgetsBottomSheet

import projekt.launcher.R
import projekt.launcher.views.EditBottomSheet

class ItemSheetClickListener(
    val launcher: Launcher,
    val itemInfo: ItemInfo,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                AbstractSnackbar.closeOpenViews(launcher)

                val li = launcher.layoutInflater.inflate(R.layout.widgets_bottom_sheet,
                                launcher.popupDataProvider, false) as WidgetsBottomSheet

                li.populateAndShow(itemInfo)
                // Only the widgets path logs the click.
                launcher.userEventDispatcher
                        .logActionOnControl(0, 2, view, -1)
            }
            else -> {
                AbstractSnackbar.closeOpenViews(launcher)

                val li = launcher.layoutInflater.inflate(R.layout.app_edit_bottom_sheet,
                                launcher.popupDataProvider, false) as EditBottomSheet

                li.populateAndShow(itemInfo)
            }
        }
    }
}
