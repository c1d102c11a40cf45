/*
 * A SQLiteOpenHelper for launcher.db at schema version 2. A new database gets the full favorites
 * table, and an upgrade from version 1 adds the two widget columns.
 */
package com.android.launcher3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** The launcher database: the favorites table of the home screen's items. */
public class LauncherDatabaseHelper extends SQLiteOpenHelper {
    public LauncherDatabaseHelper(Context context) {
        super(context, "launcher.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        doCreateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had no widget columns.
        if (oldVersion < 2) {
            // The new column defaults to -1, the same as LauncherAppWidgetInfo's unset
            // appWidgetId, so existing rows need no rewrite.
            db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1");
            db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetProvider TEXT");
        }
    }

    /** Builds the tables empty, dropping what they held. */
    public void doCreateTables(SQLiteDatabase db) {
        // Dropping first lets this method rebuild an existing table from scratch, not only create
        // one in a new database.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, profileId INTEGER DEFAULT 0, icon BLOB,"
                + " appWidgetId INTEGER NOT NULL DEFAULT -1, appWidgetProvider TEXT)");
    }

    /** Deletes the items, and the items that they hold as folders. */
    public void removeItems(Context context, List<ItemInfo> items) {
        SQLiteDatabase db = getWritableDatabase();
        for (ItemInfo item : items) {
            String id = String.valueOf(item.id);
            // Each id is matched both as a row's own id and as a container. A folder and its
            // direct children therefore go in one statement.
            db.delete("favorites", "_id = ? OR container = ?", new String[]{id, id});
        }
    }
}
