/*
 * One stateless listener is shared by every view; it copies the tapped view's text through
 * AppListUtils.
 */
package com.android.launcher3

import android.view.View

/** A tap on the app-info sheet's package name copies it to the clipboard. */
object PackageNameClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        AppListUtils.copyTextViewText(view)
    }
}
