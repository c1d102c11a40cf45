/*
 * Stores transport events in SQLite through the database and config handed to EventCache, and
 * reads them back. loadBatch runs SettingsActionHandler's load inside one transaction, so all of a
 * batch's reads share it. readPayloadChunks rebuilds payloads that were split over event_payloads
 * rows. readCursor is the helper that closes every query's cursor. Drop counts are passed on to
 * recordDroppedEvents.
 */
package com.android.launcher3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Transport events kept in SQLite (tables transport_contexts, events, event_payloads,
 * event_metadata and log_event_dropped), read back in batches per destination.
 */
public class EventStore extends EventCache {
    /** Work run on the store's database. */
    public interface DatabaseLoader {
        Object loadEvents(Object database);
    }

    /** Reads the rows of a query. */
    public interface CursorReader {
        Object read(Cursor cursor);
    }

    /** One name and value attached to a stored event. */
    public static final class Metadata {
        public final String name;
        public final String value;

        public Metadata(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public EventStore(SQLiteDatabase database, EventStoreConfig config) {
        super(database, config);
    }

    /** Reads the cursor with reader and closes it. */
    public static Object readCursor(Cursor cursor, CursorReader reader) {
        // The finally closes the cursor even when the reader throws, so callers of readCursor
        // never close it themselves.
        try {
            return reader.read(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The next batch of events for the destination, with their metadata, in one transaction. */
    @SuppressWarnings("unchecked")
    public List<StoredEvent> loadBatch(EventContext context) {
        database.beginTransaction();
        try {
            // The 0 is passed as given, and the unchecked cast relies on the loader returning a
            // list of StoredEvent.
            List<StoredEvent> events = (List<StoredEvent>) new SettingsActionHandler(this, context, 0)
                    .loadEvents(database);
            // Only marked success commits at endTransaction; if loading throws, endTransaction
            // runs without the mark and the transaction rolls back.
            database.setTransactionSuccessful();
            return events;
        } finally {
            database.endTransaction();
        }
    }

    /** The payload of an event too big to be stored inline, joined from its chunks in order. */
    public byte[] readPayloadChunks(long eventId) {
        // Rows are ordered by sequence_num so chunks join in order: chunks of 3 and 2 bytes give
        // one 5-byte array. An event with no rows gives an empty array.
        return (byte[]) readCursor(database.query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), cursor -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (cursor.moveToNext()) {
                byte[] chunk = cursor.getBlob(0);
                out.write(chunk, 0, chunk.length);
            }
            return out.toByteArray();
        });
    }

    /** Adds count to the events of logSource dropped for reason. */
    public void recordDropped(int count, EventDrop.Codes reason, String logSource) {
        recordDroppedEvents(count, reason, logSource);
    }
}
