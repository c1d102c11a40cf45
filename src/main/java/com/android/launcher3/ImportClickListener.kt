package com.android.launcher3

import android.view.View
import androidx.appcompat.app.AlertDialog
import projekt.launcher.activities.backupreset.BackupResetActivity

/**
 * The "import" button: lists the installed launchers that can be imported; the chosen package is
 * kept as data_import_src_pkg, the home-screen tables are built anew and the app restarts.
 */
class ImportClickListener(val activity: BackupResetActivity, val packages: MutableList<String>, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val labels = packages.map { pkg ->
            runCatching { activity.packageManager.getApplicationInfo(pkg, 0).loadLabel(activity.packageManager) }.getOrDefault(pkg)
        }
        AlertDialog.Builder(activity)
            .setItems(labels.toTypedArray(), DialogClickHandler(packages, activity, 0))
            .show()
    }
}
