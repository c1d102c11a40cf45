/*
 * Wraps the event database and its configuration. persist runs ActionDispatcher's write inside one
 * transaction. findContextId matches a destination against transport_contexts by backend name,
 * priority number and extras. recordDroppedEvents adds to the dropped count for a pair of log
 * source and reason, creating the row the first time.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;

/**
 * The writing side of the transport event store: events go in with their destination, and events
 * that could not be kept are counted in log_event_dropped.
 */
public class EventCache {
    /** A step run on the store's database, in the store's transaction. */
    public interface DbFunction {
        Object persistEvent(Object database);
    }

    public final SQLiteDatabase database;
    public final EventStoreConfig config;

    public EventCache(SQLiteDatabase database, EventStoreConfig config) {
        this.database = database;
        this.config = config;
    }

    public SQLiteDatabase database() {
        return database;
    }

    /** Stores the event for the destination in one transaction; its row id, or -1 when the store is full. */
    public long persist(EventRecord event, EventContext context) {
        database.beginTransaction();
        try {
            // The step must return a Long; a null result fails here when it is unboxed.
            long id = (Long) new ActionDispatcher(this, event, context).persistEvent(database);
            // The transaction is marked successful only after the write returns, so an exception
            // makes endTransaction roll back everything the step did.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /** The row id of the destination, or null when no event was stored for it. */
    public Long findContextId(SQLiteDatabase db, EventContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName());
        // The priority is matched by its PriorityMapping number, passed as a string argument.
        args.add(String.valueOf(PriorityMapping.toInt(context.priority())));
        if (context.extras() != null) {
            selection.append(" and extras = ?");
            // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so stored
            // extras match only if they were encoded with the same flags.
            args.add(Base64.encodeToString(context.extras(), Base64.DEFAULT));
        } else {
            // A null value is matched with "is null", because "= ?" never matches a NULL column in
            // SQL.
            selection.append(" and extras is null");
        }
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null)) {
            // Only the first matching row is read, and no match gives null.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    /** Adds count to the events of logSource dropped for reason. */
    public void recordDroppedEvents(long count, EventDrop.Codes reason, String logSource) {
        String[] args = {logSource, String.valueOf(reason.number)};
        boolean known;
        try (Cursor cursor = database.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args)) {
            // The rows themselves are not read; the count only tells whether the pair already has
            // a row.
            known = cursor.getCount() > 0;
        }
        if (known) {
            // For example, a pair that has dropped 5 events and now drops 2 more is stored as 7.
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
