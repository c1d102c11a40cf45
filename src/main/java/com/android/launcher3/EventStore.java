package com.android.launcher3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Transport events kept in SQLite (tables transport_contexts, events, event_payloads,
 * event_metadata and log_event_dropped), read back in batches per destination.
 */
public class EventStore {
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

    public final SQLiteDatabase database;
    public final EventStoreConfig config;

    public EventStore(SQLiteDatabase database, EventStoreConfig config) {
        this.database = database;
        this.config = config;
    }

    /** Reads the cursor with reader and closes it. */
    public static Object readCursor(Cursor cursor, CursorReader reader) {
        try {
            return reader.read(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the destination, or null when no event was stored for it. */
    public Long findContextId(SQLiteDatabase db, EventContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName());
        args.add(String.valueOf(context.priority()));
        if (context.extras() != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(context.extras(), Base64.DEFAULT));
        } else {
            selection.append(" and extras is null");
        }
        return (Long) readCursor(db.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null),
                cursor -> cursor.moveToNext() ? cursor.getLong(0) : null);
    }

    /** The next batch of events for the destination, with their metadata, in one transaction. */
    @SuppressWarnings("unchecked")
    public List<StoredEvent> loadBatch(EventContext context) {
        database.beginTransaction();
        try {
            List<StoredEvent> events = (List<StoredEvent>) new SettingsActionHandler(this, context, 0)
                    .loadEvents(database);
            database.setTransactionSuccessful();
            return events;
        } finally {
            database.endTransaction();
        }
    }

    /** The payload of an event too big to be stored inline, joined from its chunks in order. */
    public byte[] readPayloadChunks(long eventId) {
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
        String[] args = {logSource, String.valueOf(reason.number)};
        boolean known = (Boolean) readCursor(database.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args),
                cursor -> cursor.getCount() > 0);
        if (known) {
            database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                    + " WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.number});
        } else {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.number);
            values.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, values);
        }
    }
}
