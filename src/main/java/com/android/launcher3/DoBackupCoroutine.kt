package com.android.launcher3

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import projekt.launcher.R
import projekt.launcher.activities.backupreset.BackupActivity
import kotlin.coroutines.Continuation

suspend fun BackupActivity.doBackupCoroutine() {
    // Switches the activity into its busy state while the backup is written.
    runOnUiThread(ProgressStateRunnable(this, true, 1))

    // Slashes become underscores so the name cannot add path segments. For example, "a/b" becomes
    // "a_b".
    val backupFileName = binding.backupName.text.toString().replace('/', '_')

    val backupResult = withContext(
        AppDispatchers.background,
        CreateBackupTask(this, backupFileName, null)
    )

    // Leaves the busy state before checking the result, so a failed backup also returns to idle.
    runOnUiThread(ProgressStateRunnable(this, false, 1))

    // A null result means no backup was made, so no toast is shown and the result stays unset.
    if (backupResult != null) {
        val text = getString(R.string.backup_successful)
        Toast.makeText(this, String.format(text, backupResult.displayName()), Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        onBackupFinished()
    }
}

/** The backup as a coroutine body, for callers that launch it from Java; completion is unused. */
class DoBackupCoroutine(private val activity: BackupActivity, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.doBackupCoroutine()
}
