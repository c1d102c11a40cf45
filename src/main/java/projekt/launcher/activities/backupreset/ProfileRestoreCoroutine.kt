package projekt.launcher.activities.backupreset

import android.app.ProgressDialog
import android.os.Handler
import android.util.Log
import android.view.View
import com.android.launcher3.BackupFile
import com.android.launcher3.BackupSource
import com.android.launcher3.BackupHelper
import com.android.launcher3.LauncherActionRunnable
import com.android.launcher3.MenuRefreshAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import android.widget.Toast
import projekt.launcher.R
import java.io.IOException

class ProfileRestoreCoroutine(val scope: CoroutineScope, val view: View, val activity: BackupResetActivity, val restoreTarget: BackupFile) {

    fun run() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the restore runs.
        val dialog = ProgressDialog.show(view.context, null, activity.getString(R.string.restore_loading), true, false)
        val restore = scope.async(BackupSource.dispatcher) {
            // A failing check only fails its own await below, so the catch sees its IOException.
            supervisorScope {
            // Check which parts the backup contains before restoring them
            val wallpaperCheck = async(BackupSource.dispatcher) {
                BackupHelper.isEntryAvailable(activity.contentResolver, restoreTarget, "wallpaper.png")
            }
            val settingsCheck = async(BackupSource.dispatcher) {
                BackupHelper.isEntryAvailable(activity.contentResolver, restoreTarget, "projekt.launcher_preferences.xml")
            }
            val homeScreenCheck = async(BackupSource.dispatcher) {
                BackupHelper.isEntryAvailable(activity.contentResolver, restoreTarget, "launcher.db")
            }

            // await rethrows any failure from a check, so an IOException from a check or from the
            // restore is logged, nothing is restored and the invalid-backup toast shows.
            try {
                val hasWallpaper = wallpaperCheck.await()
                val hasSettings = settingsCheck.await()
                val hasHomeScreen = homeScreenCheck.await()

                BackupHelper.restore(activity, restoreTarget, hasWallpaper, hasSettings, hasHomeScreen)
                activity.runOnUiThread(LauncherActionRunnable(activity, 17))
                // Runs on the main looper 500 ms after the restore.
                Handler(activity.mainLooper).postDelayed(MenuRefreshAction(activity, 10), 500)

            } catch (e: IOException) {
                Log.e("Backup", "Failed to load profile backup", e)
                activity.runOnUiThread { Toast.makeText(activity, R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show() }
            }
            }
        }

        // Runs once the restore job ends, whether it succeeded, failed or was cancelled, so the
        // dialog never stays on screen.
        restore.invokeOnCompletion {
            dialog?.dismiss()
        }
    }
}
