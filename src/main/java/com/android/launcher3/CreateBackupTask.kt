/*
 * Asks the backup storage for the backup folder, creates the named file there and streams the
 * activity's snapshot into it. When there is no folder, the task returns null and writes nothing.
 */
package com.android.launcher3

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import projekt.launcher.activities.backupreset.BackupActivity
import java.io.IOException
import kotlin.coroutines.Continuation

/** Writes the backup [name].backup into the backup folder; answers the file, or null when none was made. */
class CreateBackupTask(val activity: BackupActivity, val name: String, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> BackupFile? {
    override suspend fun invoke(scope: CoroutineScope): BackupFile? {
        val file = BackupStorage.getBackupDirectory(activity)?.fileNamed("$name.backup") ?: return null
        return try {
            // use closes the stream whether the write succeeds or throws.
            activity.contentResolver.openOutputStream(file.uri)!!.use { BackupHelper.write(activity, it, activity.snapshot) }
            file
        } catch (e: IOException) {
            Log.e("Backup", "Failed to write backup", e)
            // A failed write deletes the half-written file, so no partial backup stays behind.
            file.delete()
            null
        }
    }
}
