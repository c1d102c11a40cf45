/*
 * Drives the backup screen. It inflates the layout through BackupActivityBinding, fills in a
 * default name and wires the backup button. It then asks the running launcher for a fresh layout
 * pass, so that a global-layout listener can capture the preview into the placeholder. setBusy
 * toggles the spinner and disables the button while work runs, and onBackupFinished closes the
 * screen.
 */
package projekt.launcher.activities.backupreset

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.launcher3.BackupSnapshotListener
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.MultiActionClickListener
import projekt.launcher.R
import java.text.DateFormat
import java.util.Date

/** Makes a backup: a name (today's date unless changed), the home-screen preview, and the button. */
class BackupActivity : AppCompatActivity() {
    lateinit var binding: BackupActivityBinding
    /** The home-screen preview that goes into the backup. */
    @JvmField var snapshot: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackupActivityBinding(layoutInflater.inflate(R.layout.backup_activity, null, false))
        setContentView(binding.root)
        // The default name uses the device locale's medium date style.
        binding.backupName.setText(DateFormat.getDateInstance().format(Date()))
        binding.backupButton.setOnClickListener(MultiActionClickListener(this, 5))
        // The preview is a snapshot of the home screen, taken when its root view is laid out again.
        LauncherInstanceHolder.getInstance().launcher?.let { launcher ->
            launcher.rootView.viewTreeObserver.addOnGlobalLayoutListener(
                BackupSnapshotListener(launcher.rootView, launcher, this, binding.previewPlaceholder))
            // Without a running launcher no listener is added and no preview is taken. When there
            // is one, this layout request forces the pass the listener waits for.
            launcher.rootView.requestLayout()
        }
    }

    /**
     * Disabling the button while busy keeps a second backup from starting over the first.
     */
    fun setBusy(busy: Boolean) {
        binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
        binding.backupButton.isEnabled = !busy
    }

    fun onBackupFinished() = finish()
}
