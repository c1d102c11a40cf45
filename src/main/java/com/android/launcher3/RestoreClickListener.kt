package com.android.launcher3

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import projekt.launcher.activities.backupreset.BackupResetActivity
import projekt.launcher.activities.backupreset.RestoreActivity

/** "Restore" of a backup's sheet: restores it as the restore screen does. */
class RestoreClickListener(val activity: BackupResetActivity, val file: BackupFile, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.lifecycleScope.launch { RestoreActivity.restore(activity, file) }
    }
}
