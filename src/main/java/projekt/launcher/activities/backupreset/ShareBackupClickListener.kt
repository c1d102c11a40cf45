/*
 * Sends the backup through the system share chooser as a generic binary file titled with name,
 * then dismisses the bottom sheet it came from. FLAG_GRANT_READ_URI_PERMISSION lets the chosen app
 * read file.uri for this share.
 */
package projekt.launcher.activities.backupreset

import android.content.Intent
import android.view.View
import com.android.launcher3.BackupFile
import com.google.android.material.bottomsheet.BottomSheetDialog

/** "Share" of a backup's sheet: hands the backup file to the share sheet and closes the sheet. */
class ShareBackupClickListener(
    val dialog: BottomSheetDialog, val activity: BackupResetActivity, val name: String, val file: BackupFile, val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, file.uri)
            .putExtra(Intent.EXTRA_SUBJECT, name)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, name))
        dialog.dismiss()
    }
}
