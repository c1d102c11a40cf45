/*
 * Wraps a DocumentFile, from either a plain file or a picked folder, so the backup screens can
 * list, name, check, create and delete backups through one type. A folder gives its children as
 * new wrappers, and fromUri builds one for a single file from either a file or a content URI.
 */
package com.android.launcher3

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/** A file or folder of the backup location, as a document of the folder that the user picked. */
class BackupFile(val document: DocumentFile) {
    val uri: Uri get() = document.uri
    val name: String? get() = document.name
    /**
     * Only a readable plain file counts as valid, so a folder or a document without read access is
     * rejected.
     */
    val isValid: Boolean get() = document.isFile && document.canRead()
    /**
     * Null for a file, so callers can tell it from an empty folder, which gives an empty list;
     * each read lists the folder again.
     */
    val children: List<BackupFile>? get() = if (document.isDirectory) document.listFiles().map(::BackupFile) else null

    fun lastModified(): Long = document.lastModified()

    /** The backup's name as the list shows it. */
    fun displayName(): String = name.orEmpty().replace(".backup", "")

    /** A new file of this folder under [name] (a folder may add an extension: it is taken off), or null when it can't be made. */
    fun fileNamed(name: String?): BackupFile? =
        name?.let { document.createFile("application/octet-stream", it)?.apply { if (this.name != it) renameTo(it) } }?.let(::BackupFile)

    /**
     * Answers whether the document was removed.
     */
    fun delete(): Boolean = document.delete()

    /**
     * fromUri opens a file URI as a plain file from its path, which must be present, and any other
     * URI as a single document.
     */
    companion object {
        /** The single backup file that [uri] names. */
        @JvmStatic
        fun fromUri(context: Context, uri: Uri): BackupFile? =
            (if (uri.scheme == ContentResolver.SCHEME_FILE) DocumentFile.fromFile(File(uri.path!!))
            else DocumentFile.fromSingleUri(context, uri))?.let(::BackupFile)
    }
}
