/*
 * On a click, launches the activity's backup picker with the MIME type application/octet-stream
 * and then hides the activity's shade.
 */
package com.android.launcher3

import android.view.View
import projekt.launcher.activities.backupreset.BackupResetActivity

/** The "browse" button: picks a backup file anywhere, which InsetsMarginListener then imports. */
class BrowseClickListener(val activity: BackupResetActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.pickBackupLauncher.launch("application/octet-stream")
        activity.hideShade()
    }
}
