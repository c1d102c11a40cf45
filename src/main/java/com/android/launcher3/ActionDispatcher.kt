/*
 * Persists a transport event to SQLite, draws a composed icon, and shows or hides drawer
 * background settings, all through one class that implements three callback interfaces. The three
 * constructor fields hold different objects depending on which callback the instance serves, and
 * each method casts them to the types it needs. Only the method matching the intended role can be
 * called, because the casts in the other methods would fail.
 */
package com.android.launcher3

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import java.util.Arrays
import java.util.Collections
import projekt.launcher.fragments.theming.ColorFragment
import projekt.launcher.preferences.SeekBarPreference

class ActionDispatcher(
    @JvmField val owner: Any?,
    @JvmField val bitmap: Any?,
    @JvmField val item: Any?,
) : IconRendering.Renderer, EventCache.DbFunction, Preference.OnPreferenceChangeListener {
    /**
     * Returns the new events row id, or -1 when storage is full. Size is read through
     * store.database(), while every write goes through the db argument.
     */
    override fun persistEvent(database: Any?): Any? {
        val store = owner as EventCache
        val event = bitmap as EventRecord
        val eventContext = item as EventContext
        val db = database as SQLiteDatabase
        // Storage in use is page count times page size. For example, 200 pages of 4096 bytes is
        // 819200 bytes.
        val usedBytes = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
        return if (usedBytes >= store.config.maxStorageSizeBytes()) {
            // A full cache records exactly one dropped event for this transport and writes no
            // rows.
            store.recordDroppedEvents(1L, EventDrop.Codes.CACHE_FULL, event.transportName())
            -1L
        } else {
            // The transport context row is reused if it exists. Otherwise a new row is inserted
            // and its row id becomes contextId.
            val contextId = store.findContextId(db, eventContext)?: run {
                ContentValues().run {
                    put("backend_name", eventContext.backendName())
                    put("priority", PriorityMapping.toInt(eventContext.priority()))
                    put("next_request_ms", 0)
                    if (eventContext.extras() != null) {
                        put(
                            "extras",
                            Base64.encodeToString(eventContext.extras(), Base64.DEFAULT))
                    }
                    db.insert("transport_contexts", null, this)
                }
            }
            val maxBlobSize = store.config.maxBlobSizeBytes()
            val payload = event.payload()
            val bytes = payload.bytes
            // A payload exactly at the limit is still stored inline.
            val isInline = bytes.size <= maxBlobSize
            var eventId = -1L
            ContentValues().run {
                put("context_id", contextId)
                put("transport_name", event.transportName())
                put("timestamp_ms", event.eventMillis())
                put("uptime_ms", event.uptimeMillis())
                put("payload_encoding", event.payload().encoding.name)
                put("code", event.code())
                put("num_attempts", 0)
                put("inline", isInline)
                // For chunked payloads the inline column holds an empty array, and the real bytes
                // go to event_payloads.
                put("payload", if(isInline) bytes else ByteArray(0))
                eventId = db.insert("events", null, this)
            }
            // Payloads over the blob size limit are stored in numbered chunks
            if (!isInline) {
                // With 2500 bytes and a 1000 byte limit, chunkCount is 3. The chunks cover ranges
                // 0-1000, 1000-2000 and 2000-2500, numbered 1 to 3.
                val chunkCount = Math.ceil((bytes.size.toDouble() / maxBlobSize.toDouble())).toInt()
                var sequenceNum = 1
                while (sequenceNum <= chunkCount) {
                    val chunk = Arrays.copyOfRange(bytes, (sequenceNum - 1) * maxBlobSize, Math.min(sequenceNum * maxBlobSize, bytes.size))
                    ContentValues().run {
                        put("event_id", eventId)
                        put("sequence_num", sequenceNum)
                        put("bytes", chunk)
                        db.insert("event_payloads", null, this)
                    }
                    sequenceNum++
                }
            }
            // Each metadata entry becomes one row tied to the event. Keys and values are cast to
            // String.
            for (entry in Collections.unmodifiableMap(event.metadata()).entries) {
                ContentValues().run {
                    put("event_id", eventId)
                    put("name", entry.key as String)
                    put("value", entry.value as String)
                    db.insert("event_metadata", null, this)
                }
            }
            // SQLiteDatabase.insert returns -1 on failure, so eventId can be -1 even when there
            // was room.
            eventId
        }
    }

    override fun draw(canvas: Canvas?) {
        val composer = owner as IconComposer
        val bitmap = this.bitmap as Bitmap
        val info = item as ItemInfoWithIcon

        // The background bitmap is drawn first so the icon drawable lands on top of it.
        composer.bitmapDrawer().drawBitmap(bitmap, canvas)

        composer.drawIcon(
            canvas,
            FastBitmapDrawable(
                info.iconBitmap,
                info.iconColor
            )
        )
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val appDrawerBackground: PreferenceGroup = owner as PreferenceCategory
        val scrimOpacity = bitmap as SeekBarPreference
        val fragment = item as ColorFragment
        // A non-Boolean value would fail this cast. True adds both the scrim opacity and the
        // drawer color preferences to the category, and false removes them.
        if (newValue as Boolean) {
            appDrawerBackground.addPreference(scrimOpacity)
            appDrawerBackground.addPreference(fragment.drawerColorPreference())
        } else {
            appDrawerBackground.removePreference(scrimOpacity)
            appDrawerBackground.removePreference(fragment.drawerColorPreference())
        }
        // Returning true lets the preference store the new value.
        return true
    }
}
