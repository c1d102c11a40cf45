/*
 * Routes the restore button to an ActionClickListener, passing on the activity, file and kind.
 */
package com.android.launcher3

import android.view.View
import projekt.launcher.activities.backupreset.BackupResetActivity

/** "Restore" of a backup's sheet: ActionClickListener kind 0, which runs ProfileRestoreCoroutine. */
class RestoreClickListener(val activity: BackupResetActivity, val file: BackupFile, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fresh listener is built on every click, so nothing is carried from one click to the
        // next.
        ActionClickListener(activity, file, kind).onClick(view)
    }
}
