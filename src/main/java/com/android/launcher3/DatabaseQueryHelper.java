/*
 * Keeps counts of dropped events, one per source and reason, plus a single last-upload stamp, in a
 * SQLite database that the caller opens and passes in. The constructor creates both tables if they
 * are missing and seeds the stamp row once. recordError then adds to a count, creating the row on
 * first use. refresh runs a dispatcher step inside one transaction. Every method works on the same
 * db field, and the tables exist once the constructor returns.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The transport event store's database: here, the counts of dropped events by source and reason. */
public class DatabaseQueryHelper {
    public static final SqlDatabase defaultDatabase = new SqlDatabase("transport_events.db");

    public final SQLiteDatabase db;
    /** The time in ms that the metrics' upload is stamped with. */
    public ValueSource clock = System::currentTimeMillis;

    public DatabaseQueryHelper(SQLiteDatabase db) {
        this.db = db;
        // The primary key allows at most one row per source and reason, which recordError relies
        // on when it updates a count in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source VARCHAR(45) NOT NULL,"
                + " reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE IF NOT EXISTS global_log_event_state (last_metrics_upload_ms BIGINT NOT NULL)");
        // Field initializers run before this body, so the seed is always stamped by
        // System.currentTimeMillis. The row is inserted only while the table is empty, so
        // reopening the database keeps the first stamp as the only row.
        db.execSQL("INSERT INTO global_log_event_state SELECT ? WHERE NOT EXISTS (SELECT 1 FROM global_log_event_state)",
                new Object[]{clock.getCurrentValue()});
    }

    /** After an upload of the metrics: the dropped counts start again from none, stamped now. */
    public void refresh() {
        db.beginTransaction();
        try {
            // The transaction commits only if apply returns normally; an exception skips
            // setTransactionSuccessful, and endTransaction then rolls back whatever apply wrote.
            new FeatureDispatcher(this, 6).apply(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A body run in one transaction on the open database. */
    public interface Transaction {
        Object apply(Object db);
    }

    /** Two names that belong together, such as a source and its reason. */
    public static final class NamePair {
        public final String first;
        public final String second;

        public NamePair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            // Objects.equals tolerates null names, so two pairs with the same nulls are equal;
            // hashCode hashes the same two fields to stay consistent.
            return o instanceof NamePair && java.util.Objects.equals(first, ((NamePair) o).first)
                    && java.util.Objects.equals(second, ((NamePair) o).second);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(first, second);
        }
    }

    /** Adds count to the events of the source dropped for the reason. */
    public void recordError(int count, EventDrop.Codes reason, String source) {
        String[] args = {source, Integer.toString(reason.number)};
        try (Cursor cursor = db.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args)) {
            // An existing row grows by count: recording 3 and then 2 for the same source and
            // reason leaves 5.
            if (cursor.getCount() > 0) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                        + " WHERE log_source = ? AND reason = ?", new Object[]{count, source, reason.number});
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("log_source", source);
        values.put("reason", reason.number);
        values.put("events_dropped_count", count);
        db.insert("log_event_dropped", null, values);
    }

    /** Turns a query's cursor into a result. */
    public interface CursorMapper {
        Object mapCursor(Object cursor);
    }

    /** Told when a report has been handed to the transport's store. */
    public interface DatabaseAccessor {
        Object onReportEnqueued(LocationTask task);
    }
}
