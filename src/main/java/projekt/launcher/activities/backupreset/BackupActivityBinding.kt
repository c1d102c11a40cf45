/*
 * Looks up each view of the backup_activity layout once, at construction, from the given root.
 * Every lookup uses !!, so a layout lacking one of these ids fails right away with
 * NullPointerException rather than later at use.
 */
package projekt.launcher.activities.backupreset

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import projekt.launcher.R
import projekt.launcher.views.OffsetImageView

/** The views of layout backup_activity. */
class BackupActivityBinding(val root: View) {
    @JvmField val previewImage: ImageView = root.findViewById(R.id.preview_image)!!
    @JvmField val previewPlaceholder: OffsetImageView = root.findViewById(R.id.preview_placeholder)!!
    @JvmField val backupName: EditText = root.findViewById(R.id.backup_name)!!
    @JvmField val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)!!
    @JvmField val backupButton: Button = root.findViewById(R.id.backup_button)!!
}
