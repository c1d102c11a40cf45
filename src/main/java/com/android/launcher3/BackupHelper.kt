/*
 * Builds and restores launcher backups as zip archives. write streams the system wallpaper, an
 * optional preview image, the launcher preferences as XML and a copy of the favorites table into
 * one zip, and restore brings back whichever parts the caller selects. Every read goes through
 * readEntry, which scans the archive from the start for one named entry, so each restored part
 * reopens the file. Database work goes through withHomeScreen, which borrows the in-process
 * launcher provider's writable database and moves favorites rows through a temporary database file
 * in the cache folder that is attached as backup.
 */
package com.android.launcher3

import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import projekt.launcher.App
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * A backup is a zip of the wallpaper (wallpaper.png), the settings (projekt.launcher_preferences.xml,
 * in the form of a preferences file), the home screen (launcher.db, the favorites table) and a
 * preview of the home screen (preview.png).
 */
object BackupHelper {
    const val WALLPAPER = "wallpaper.png"
    const val SETTINGS = "projekt.launcher_preferences.xml"
    const val HOME_SCREEN = "launcher.db"
    const val PREVIEW = "preview.png"

    /** Whether the backup holds [entry]; throws IOException for a file that is no backup (a zip with none of its parts). */
    @JvmStatic
    fun isEntryAvailable(resolver: ContentResolver, file: BackupFile, entry: String): Boolean =
        readEntry(resolver, file, entry) { true } ?: false

    /** Reads [entry] of the backup with [read], or answers null when it has none. */
    fun <T> readEntry(resolver: ContentResolver, file: BackupFile, entry: String, read: (InputStream) -> T): T? {
        // A null stream from the resolver becomes an IOException, so callers deal with one failure
        // type; closing the zip stream also closes this input.
        val input = resolver.openInputStream(file.uri) ?: throw IOException("Cannot open ${file.uri}")
        ZipInputStream(input).use { zip ->
            var found = false
            while (true) {
                val next = zip.nextEntry ?: break
                // The reader gets the zip stream positioned at this entry's data; returning here
                // closes the archive, so [read] must be done with the stream before it returns.
                if (next.name == entry) return read(zip)
                // Only the three data parts mark a file as a backup; an archive holding just
                // preview.png still counts as not a backup.
                if (next.name == WALLPAPER || next.name == SETTINGS || next.name == HOME_SCREEN) found = true
            }
            // Reached only when the entry is absent: a zip with none of the data parts is
            // rejected, while a real backup that merely lacks this part gives null below.
            if (!found) throw IOException("Not a backup: ${file.uri}")
        }
        return null
    }

    /** Writes a backup of this device's launcher with [preview] into [output]. */
    @JvmStatic
    fun write(context: Context, output: OutputStream, preview: Bitmap?) {
        ZipOutputStream(output).use { zip ->
            // A wallpaper that can't be read (no storage access) is left out; restore skips a missing part.
            runCatching { WallpaperManager.getInstance(context).getWallpaperFile(WallpaperManager.FLAG_SYSTEM) }.getOrNull()?.let { wallpaper ->
                zip.putNextEntry(ZipEntry(WALLPAPER))
                // Copies the wallpaper bytes into the entry and closes the descriptor that the
                // wallpaper manager handed out.
                ParcelFileDescriptor.AutoCloseInputStream(wallpaper).use { it.copyTo(zip) }
                zip.closeEntry()
            }
            // The preview is optional; a null bitmap leaves its entry out.
            preview?.let { zip.putPng(PREVIEW, it) }
            zip.putNextEntry(ZipEntry(SETTINGS))
            // Serializes every current launcher preference; the zip entry stays open, so
            // writePreferences must flush the stream and never close it.
            writePreferences(App.getLauncherPrefs().prefs.all, zip)
            zip.closeEntry()
            // The favorites table is first copied into a separate database file in the cache
            // folder, and that file is then streamed into the zip.
            val copy = File(context.cacheDir, HOME_SCREEN)
            // Removes a file left by an earlier run: ATTACH would open it as it is, and the CREATE
            // TABLE below would fail because favorites already exists there.
            copy.delete()
            withHomeScreen(context) { db ->
                db.execSQL("ATTACH DATABASE ? AS backup", arrayOf(copy.path))
                try {
                    // CREATE TABLE AS copies columns and rows but not keys or indexes, which is
                    // enough for a restore that copies rows back by column name.
                    db.execSQL("CREATE TABLE backup.favorites AS SELECT * FROM main.favorites")
                } finally {
                    // Detaching in finally keeps the alias off the provider's connection, so the
                    // next ATTACH as backup doesn't fail.
                    db.execSQL("DETACH DATABASE backup")
                }
            }
            zip.putNextEntry(ZipEntry(HOME_SCREEN))
            copy.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
            // The temporary copy is removed once its bytes are in the zip.
            copy.delete()
        }
    }

    /** Restores the parts of the backup that are asked for; the launcher is reloaded by the caller. */
    @JvmStatic
    @Throws(IOException::class)
    fun restore(context: Context, file: BackupFile, wallpaper: Boolean, settings: Boolean, homeScreen: Boolean) {
        val resolver = context.contentResolver
        // Each part reopens and rescans the archive; a missing entry gives null and that part is
        // skipped.
        if (wallpaper) readEntry(resolver, file, WALLPAPER) { WallpaperManager.getInstance(context).setStream(it) }
        // Keys from the backup overwrite current ones, but keys absent from the backup are kept,
        // because the editor is never cleared.
        if (settings) readEntry(resolver, file, SETTINGS) { readPreferences(it) }?.let { values ->
            val editor = App.getLauncherPrefs().prefs.edit()
            // Set members are turned back into strings, since SharedPreferences stores only string
            // sets.
            for ((key, value) in values) when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            }
            // commit writes synchronously, so the preferences are on disk before the caller
            // reloads the launcher.
            editor.commit()
        }
        if (homeScreen) {
            val copy = File(context.cacheDir, HOME_SCREEN)
            // A backup with no home screen entry ends restore here; this is the last part, so
            // nothing else is skipped.
            readEntry(resolver, file, HOME_SCREEN) { input -> copy.outputStream().use { input.copyTo(it) } } ?: return
            withHomeScreen(context) { db ->
                db.execSQL("ATTACH DATABASE ? AS backup", arrayOf(copy.path))
                try {
                    // The transaction starts after ATTACH and ends before DETACH because SQLite
                    // refuses both inside a transaction; a failed insert rolls back the delete and
                    // the old favorites stay.
                    db.beginTransaction()
                    try {
                        db.execSQL("DELETE FROM main.favorites")
                        // An older backup lacks some columns (the widget ones): its own columns are copied.
                        val backupColumns = db.rawQuery("SELECT * FROM backup.favorites LIMIT 0", null).use { it.columnNames.toSet() }
                        // Keeps the current table's columns, in its own order, that the backup
                        // also has: main (_id, title, appWidgetId) and backup (_id, title) give
                        // "_id, title", and the missing column takes its default.
                        val columns = db.rawQuery("SELECT * FROM main.favorites LIMIT 0", null)
                            .use { it.columnNames.filter(backupColumns::contains) }.joinToString()
                        db.execSQL("INSERT INTO main.favorites ($columns) SELECT $columns FROM backup.favorites")
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    db.execSQL("DETACH DATABASE backup")
                }
            }
            // Removes the extracted database once its rows are in place.
            copy.delete()
        }
    }

    /** Runs [block] on the launcher provider's own database, so that it sees the change at once. */
    private fun withHomeScreen(context: Context, block: (SQLiteDatabase) -> Unit) {
        // A missing provider for the launcher authority is reported as an IOException, like the
        // other backup failures.
        val client = context.contentResolver.acquireContentProviderClient(LauncherContentUris.AUTHORITY)
            ?: throw IOException("No launcher provider")
        try {
            // The cast reaches the provider object in this process, and through it the database
            // helper, without going through content queries.
            val provider = client.localContentProvider as LauncherProvider
            // Locking the provider makes backups and restores that pass through here run one at a
            // time, so their ATTACH and DETACH of backup never overlap.
            synchronized(provider) { block(provider.databaseHelper.writableDatabase) }
        } finally {
            // The client is released even when the block throws.
            client.close()
        }
    }

    private fun ZipOutputStream.putPng(name: String, bitmap: Bitmap) {
        putNextEntry(ZipEntry(name))
        // PNG is lossless, so the quality value is ignored; the bitmap is written straight into
        // the open zip entry.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
        closeEntry()
    }

    /** The values in the XML form of a preferences file. */
    private fun writePreferences(values: Map<String, *>, output: OutputStream) {
        val xml = Xml.newSerializer()
        xml.setOutput(output, "utf-8")
        xml.startDocument("utf-8", true)
        xml.startTag(null, "map")
        for ((key, value) in values) {
            // Values of any other type are skipped: continue moves to the next key without writing
            // a tag.
            val tag = when (value) {
                is String -> "string"; is Int -> "int"; is Long -> "long"; is Float -> "float"
                is Boolean -> "boolean"; is Set<*> -> "set"; else -> continue
            }
            xml.startTag(null, tag).attribute(null, "name", key)
            // For example, the Int 3 under key k becomes <int name="k" value="3"/>, a String
            // becomes element text and a set becomes nested string elements.
            when (value) {
                is String -> xml.text(value)
                is Set<*> -> value.forEach { xml.startTag(null, "string").text(it.toString()).endTag(null, "string") }
                else -> xml.attribute(null, "value", value.toString())
            }
            xml.endTag(null, tag)
        }
        xml.endTag(null, "map")
        xml.endDocument()
        // Flush pushes the buffered XML into the zip without closing it, so later entries can
        // still be written.
        xml.flush()
    }

    private fun readPreferences(input: InputStream): Map<String, Any> {
        val parser = Xml.newPullParser()
        parser.setInput(input, "utf-8")
        val values = mutableMapOf<String, Any>()
        // The set being read and its key; set is non-null only between a set's start and end tags.
        var set: MutableSet<String>? = null
        var setName = ""
        // For example, <set name="s"><string>a</string></set> yields s mapped to {a}, and an empty
        // set element yields an empty set.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // At a set's end tag the collected strings are stored under its name and the tracker
            // is cleared, so later strings go back to the top level.
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "set") set?.let { values[setName] = it }.also { set = null }
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val name = parser.getAttributeValue(null, "name")
            val value = parser.getAttributeValue(null, "value")
            // For a string, nextText moves to its end tag, so that tag is never taken for a set's
            // end; the other types parse the value attribute, boolean is true only for the text
            // true in any case, and the outer map tag matches no branch.
            when (parser.name) {
                "string" -> parser.nextText().let { if (set != null) set!!.add(it) else values[name] = it }
                "int" -> values[name] = value.toInt()
                "long" -> values[name] = value.toLong()
                "float" -> values[name] = value.toFloat()
                "boolean" -> values[name] = value.toBoolean()
                "set" -> { set = mutableSetOf(); setName = name }
            }
        }
        return values
    }
}
