/*
 * Shows one backup and restores it on request. onCreate resolves the intent's data into a
 * BackupFile, shows its name and loads its preview with BackupThumbnailLoader. It also sets the
 * restore button to mark the screen busy before handing the click on. restoreBackup calls restore,
 * then on the main thread either continues on success or clears the busy state on failure. The
 * companion's restore does the IO work and reports the outcome with a toast.
 */
package projekt.launcher.activities.backupreset

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.launcher3.BackupFile
import com.android.launcher3.BackupHelper
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.SwitchingClickListener
import com.android.launcher3.TaskRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import projekt.launcher.R
import java.io.IOException

/** One backup (the intent's data): its preview and name, and the button that restores it. */
class RestoreActivity : AppCompatActivity() {
    /**
     * The setter keeps the spinner and button in step with the flag. It looks the views up on
     * every set, so it must run on the main thread and only after setContentView.
     */
    var restoring = false
        set(value) {
            field = value
            findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = if (value) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.restore_button)!!.isEnabled = !value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.restore_activity)
        // A missing intent URI, or one for which fromUri returns null, ends the activity before
        // anything else is set up.
        val file = intent.data?.let { BackupFile.fromUri(this, it) } ?: return finish()
        findViewById<TextView>(R.id.title)!!.text = file.displayName()
        // Started on Dispatchers.Main because the loader touches views after its IO step.
        lifecycleScope.launch(Dispatchers.Main, block = BackupThumbnailLoader(findViewById<ImageView>(R.id.thumbnail)!!, this, file, null))
        findViewById<Button>(R.id.restore_button)!!.setOnClickListener {
            // Set before the click is handed on, so the button is disabled at once and a second
            // tap cannot start another restore.
            restoring = true
            SwitchingClickListener(this, file, 4).onClick(it)
        }
    }

    /**
     * Suspends through the IO work in restore. The follow-up always runs on the main thread, where
     * view changes are allowed.
     */
    suspend fun restoreBackup(file: BackupFile) {
        val restored = restore(this, file)
        withContext(Dispatchers.Main) {
            // On failure restoring goes back to false, which enables the button again for another
            // try. restore has already shown the toast.
            if (restored) TaskRunnable(this@RestoreActivity, 13).run() else setRestoring(this@RestoreActivity, false)
        }
    }

    fun onRestoreComplete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        @JvmStatic
        fun setRestoring(activity: RestoreActivity, restoring: Boolean) {
            // Goes through the property setter, so the views update along with the flag.
            activity.restoring = restoring
        }

        /**
         * Restores what the backup holds of wallpaper, settings and home screen, reloads the
         * launcher and says so; a file that is not a backup is refused with a toast.
         */
        suspend fun restore(context: Context, file: BackupFile): Boolean {
            // The file reads and the model reload run on the IO dispatcher. Only an IOException
            // becomes false; any other exception propagates to the caller.
            val restored = withContext(Dispatchers.IO) {
                try {
                    val resolver = context.contentResolver
                    // Each flag tells BackupHelper.restore whether the backup holds that entry.
                    BackupHelper.restore(context, file,
                        BackupHelper.isEntryAvailable(resolver, file, BackupHelper.WALLPAPER),
                        BackupHelper.isEntryAvailable(resolver, file, BackupHelper.SETTINGS),
                        BackupHelper.isEntryAvailable(resolver, file, BackupHelper.HOME_SCREEN))
                    // Reached only when the restore returned without throwing.
                    LauncherInstanceHolder.getInstance().model.reload()
                    true
                } catch (e: IOException) {
                    Log.e("Backup", "Failed to load profile backup", e)
                    false
                }
            }
            // Toasts must be made on a looper thread, hence the switch back to Main. The message
            // follows the restored flag.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, if (restored) R.string.restore_successfull else R.string.backup_reset_restore_invalid,
                    Toast.LENGTH_LONG).show()
            }
            return restored
        }
    }
}
