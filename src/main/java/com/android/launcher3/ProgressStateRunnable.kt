/*
 * Lets the backup screen's busy switch be handed around as a Runnable. run only forwards the
 * stored flag to the activity.
 */
package com.android.launcher3

import projekt.launcher.activities.backupreset.BackupActivity

/** Puts the backup screen into its busy state (spinner, button off) or back to idle. */
class ProgressStateRunnable(val activity: BackupActivity, val busy: Boolean, val kind: Int) : Runnable {
    override fun run() = activity.setBusy(busy)
}
