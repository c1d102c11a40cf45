package com.android.launcher3

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import projekt.launcher.activities.backupreset.BackupResetActivity

/** When the backup screen comes back with a new backup (RESULT_OK), the list is read again. */
class ActivityResultHandler(val activity: BackupResetActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) activity.loadBackupList()
    }
}
