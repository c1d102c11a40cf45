/*
 * Opens a dialog listing the given launcher packages when the import button is tapped. The same
 * packages list backs both the adapter and DialogClickHandler, so a tapped position means the same
 * package in both.
 */
package com.android.launcher3

import android.view.View
import androidx.appcompat.app.AlertDialog
import projekt.launcher.activities.backupreset.BackupResetActivity

/**
 * The "import" button: lists the installed launchers that can be imported (PackageListAdapter); the
 * chosen one goes to DialogClickHandler, which keeps it as data_import_src_pkg, builds the
 * home-screen tables anew and restarts the app.
 */
class ImportClickListener(val activity: BackupResetActivity, val packages: MutableList<String>, val kind: Int) :
    View.OnClickListener {
    /**
     * A new dialog is built on each tap.
     */
    override fun onClick(view: View) {
        AlertDialog.Builder(activity)
            .setAdapter(PackageListAdapter(activity, packages), DialogClickHandler(packages, activity, 0))
            .show()
    }
}
