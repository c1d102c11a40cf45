/*
 * Resolves the user's backup folder from the saved backup_dir path, and returns it only while the
 * app still holds a persisted permission for it.
 */
package com.android.launcher3

import android.content.ContentResolver
import android.content.Context
import androidx.documentfile.provider.DocumentFile
import projekt.launcher.App
import java.io.File

/** Where backups live: the folder picked in the settings, whose path is kept as "backup_dir". */
object BackupStorage {
    /** The picked folder, found among the persisted folder permissions by its path; null when none is picked. */
    @JvmStatic
    fun getBackupDirectory(context: Context): BackupFile? {
        val path = App.getLauncherPrefs().prefs.getString("backup_dir", null) ?: return null
        // Matches on the URI path alone; once the permission is released, the folder counts as not
        // picked and null is returned.
        val uri = context.contentResolver.persistedUriPermissions.firstOrNull { it.uri.path == path }?.uri ?: return null
        // A file URI is opened from the saved path, and any other URI as a document tree.
        val folder = if (uri.scheme == ContentResolver.SCHEME_FILE) DocumentFile.fromFile(File(path))
        else DocumentFile.fromTreeUri(context, uri)
        return folder?.let(::BackupFile)
    }
}
