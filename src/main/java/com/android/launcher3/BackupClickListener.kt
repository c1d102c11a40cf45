/*
 * Handles a tap on the backup button by running a Dexter check for the permission to write
 * external storage, whose outcome goes to a BackupPermissionListener bound to the same activity.
 */
package com.android.launcher3

import android.Manifest
import android.view.View
import com.karumi.dexter.Dexter
import projekt.launcher.activities.backupreset.BackupResetActivity

/** The "back up" button: asks for storage access, then BackupPermissionListener opens the backup screen. */
class BackupClickListener(val activity: BackupResetActivity, val kind: Int) : View.OnClickListener {
    /**
     * Each tap starts a new check with a new listener.
     */
    override fun onClick(view: View) {
        Dexter.withContext(activity)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(BackupPermissionListener(activity))
            .check()
    }
}
