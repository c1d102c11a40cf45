/*
 * Routes the click to onBackPressed, so it does what the system back key does.
 */
package com.android.launcher3

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** The toolbar's back button: back to the previous settings page, or out of settings on the first. */
class BackButtonListener(val activity: AppCompatActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.onBackPressed()
}
