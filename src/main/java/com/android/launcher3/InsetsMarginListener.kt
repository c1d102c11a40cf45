/*
 * Adjusts a floating button's margins for system bar insets, and starts a backup restore when a
 * document picker returns a Uri. Both callbacks act on the activity passed at construction.
 */
package com.android.launcher3

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import projekt.launcher.R
import projekt.launcher.activities.backupreset.BackupResetActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class InsetsMarginListener(
    @JvmField val activity: BackupResetActivity
) : OnApplyWindowInsetsListener, ActivityResultCallback<Uri?> {
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
        // 7 selects the system bars
        val systemBars = insets!!.getInsets(7)
        // The view must use CoordinatorLayout params, or this cast throws.
        val layoutParams: ViewGroup.MarginLayoutParams = view!!.layoutParams as CoordinatorLayout.LayoutParams
        val defaultPadding = activity.resources.getDimensionPixelSize(R.dimen.fab_padding)
        // Right and bottom margins are the fab padding plus the bar inset, so with 16px padding
        // and a 48px bottom bar the bottom margin is 64px. Left and top margins are kept as they
        // were.
        val right = defaultPadding + systemBars.right
        val bottom = defaultPadding + systemBars.bottom
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, right, bottom)
        view.layoutParams = layoutParams
        // The insets are returned unconsumed.
        return insets
    }

    override fun onActivityResult(result: Uri?) {
        // A null result, such as a cancelled pick, does nothing.
        result?.let {
                // Running in lifecycleScope cancels the restore if the activity is destroyed.
                activity.lifecycleScope.launch(
                    BackupSource.BACKUP,
                    block = RestoreBackupContinuation(
                        activity,
                        it,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
        }
    }
}
