/*
 * onClick ignores both the clicked view and kind; a null textView is passed as it is to
 * AppListUtils.copyTextViewText.
 */
package com.android.launcher3

import android.view.View
import android.widget.TextView

/**
 * A tap on a row copies the text of textView (such as the APK's fingerprint) to the clipboard;
 * kind names the row.
 */
class TextViewClickListener(private val textView: TextView?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        AppListUtils.copyTextViewText(textView)
    }
}
