/*
 * One shared, stateless listener: each click looks up the summary TextView inside the clicked row,
 * so it works on any row that has that child.
 */
package com.android.launcher3

import android.view.View
import android.widget.TextView

/** A tap on the app-info sheet's version row copies the version text (its summary) to the clipboard. */
object VersionClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        AppListUtils.copyTextViewText(view.findViewById<TextView>(android.R.id.summary))
    }
}
