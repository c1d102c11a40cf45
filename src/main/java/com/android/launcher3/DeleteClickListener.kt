/*
 * Deletes the backup file, dismisses the sheet, and only then asks the activity to reload its
 * list, so the reload comes after the deletion.
 */
package com.android.launcher3

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import projekt.launcher.activities.backupreset.BackupResetActivity

/** "Delete" of a backup's sheet: the file goes, the sheet closes and the list is read again. */
class DeleteClickListener(
    val file: BackupFile, val card: View, val activity: BackupResetActivity, val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        file.delete()
        dialog.dismiss()
        activity.loadBackupList()
    }
}
