/*
 * Builds a new FeatureDispatcher from the held activity and kind for every result and passes the
 * result on to it, so nothing is kept here between results.
 */
package com.android.launcher3

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import projekt.launcher.activities.backupreset.BackupResetActivity

/** When the backup screen comes back with a new backup (RESULT_OK), FeatureDispatcher reads the list again. */
class ActivityResultHandler(val activity: BackupResetActivity, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        FeatureDispatcher(activity, kind).onActivityResult(result)
    }
}
