/*
 * Creates both tables when the object is built, then answers lookups. load finds the context row
 * that matches a given context and lists its event ids, and useCursor runs any mapper and closes
 * the cursor afterwards. Contexts are matched on name, priority number and Base64 extras together.
 */
package com.android.launcher3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The transport event store on its SQLite database: the contexts (transport_contexts) and the
 * events that refer to them by context_id.
 */
public class DatabaseConstants {
    /** A step run against the store's database, which it is handed. */
    public interface DatabaseLoader {
        Object hasEventsForContext(Object database);
    }

    public final SQLiteDatabase database;

    public DatabaseConstants(SQLiteDatabase database) {
        this.database = database;
        // IF NOT EXISTS keeps existing data, but it also means a changed column list never reaches
        // a table that already exists.
        database.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY,"
                + " backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL,"
                + " extras TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL,"
                + " payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL,"
                + " inline BOOLEAN NOT NULL DEFAULT 1)");
    }

    /** Runs the mapper on the cursor and closes it. */
    public static Object useCursor(Cursor cursor, DatabaseQueryHelper.CursorMapper mapper) {
        // The finally closes the cursor even when the mapper throws.
        try {
            return mapper.mapCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the stored context with the same name, priority and extras, or null. */
    public Long findContextId(SQLiteDatabase db, EntryBuilder context) {
        // rawQuery binds only strings, so the priority's int mapping is passed as text.
        String priority = Integer.toString(PriorityMapping.toInt(context.priority));
        // A null extras needs IS NULL, because extras = ? never matches NULL in SQL. Otherwise the
        // extras are compared as Base64 text, which must be encoded exactly as it was stored.
        Cursor cursor = context.data == null
                ? db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?"
                        + " AND extras IS NULL", new String[]{context.title, priority})
                : db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?"
                        + " AND extras = ?", new String[]{context.title, priority,
                        Base64.encodeToString(context.data, Base64.DEFAULT)});
        try {
            // When several rows match, the first one returned is used.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The ids of the events stored for the context, oldest first; empty for an unknown context. */
    public List<Long> load(EntryBuilder context) {
        List<Long> ids = new ArrayList<>();
        Long contextId = findContextId(database, context);
        // An unknown context yields the empty list, not null, so callers can iterate without
        // checking.
        if (contextId == null) {
            return ids;
        }
        // try-with-resources closes the cursor even if reading a row fails.
        try (Cursor cursor = database.rawQuery("SELECT _id FROM events WHERE context_id = ? ORDER BY _id",
                new String[]{contextId.toString()})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }
}
