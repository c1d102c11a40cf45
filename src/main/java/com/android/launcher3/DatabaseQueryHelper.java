package com.android.launcher3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The transport event store's database: here, the counts of dropped events by source and reason. */
public class DatabaseQueryHelper {
    public final SQLiteDatabase db;

    public DatabaseQueryHelper(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source VARCHAR(45) NOT NULL,"
                + " reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
    }

    /** Adds count to the events of the source dropped for the reason. */
    public void recordError(int count, EventDrop.Codes reason, String source) {
        String[] args = {source, Integer.toString(reason.number)};
        try (Cursor cursor = db.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args)) {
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
