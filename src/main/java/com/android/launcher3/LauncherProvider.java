/*
 * Exposes the launcher's favorites table through a ContentProvider whose methods are synchronized
 * on the provider, opening the database through the DatabaseHelper made in onCreate. A URI with
 * more than one path segment addresses one row by id and replaces any selection; a shorter one
 * uses the caller's selection. importFavorites copies another launcher's favorites into an empty
 * table once after an import.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;

/** Serves the favorites table at LauncherContentUris; an item's address selects its row. */
public class LauncherProvider extends ContentProvider {
    public DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String where(Uri uri, String selection) {
        // A path such as favorites/42 has two segments and becomes "_id = ?" with the argument
        // "42".
        return uri.getPathSegments().size() > 1 ? "_id = ?" : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1 ? new String[]{uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return databaseHelper.getReadableDatabase().query("favorites", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The new row's id becomes its item URI; a failed insert, for which SQLite returns -1,
        // gives the URI for -1.
        return LauncherContentUris.getItemUri(databaseHelper.getWritableDatabase().insert("favorites", null, values));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().delete("favorites", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().update("favorites", values, where(uri, selection), args(uri, selectionArgs));
    }

    /**
     * After an import from another launcher (data_import_src_pkg, kept before the restart), fills the
     * empty favorites table from that launcher's favorites, in the columns that both tables have, and
     * forgets the choice.
     */
    public synchronized void importFavorites() {
        SharedPreferences devicePrefs = getContext().getSharedPreferences("projekt.launcher.device.prefs", Context.MODE_PRIVATE);
        String pkg = devicePrefs.getString("data_import_src_pkg", null);
        if (pkg == null) return;
        // The choice is removed and committed before anything else, so the import runs at most
        // once, even when the table already has rows and nothing is copied.
        devicePrefs.edit().remove("data_import_src_pkg").commit();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "favorites") > 0) return;
        String[] columns;
        try (Cursor own = db.query("favorites", null, null, null, null, null, null)) {
            // The column names of this table, read from its cursor while it is empty, decide which
            // source columns are kept.
            columns = own.getColumnNames();
        }
        try (Cursor c = getContext().getContentResolver().query(Uri.parse("content://" + pkg + ".settings/favorites"), null, null, null, null)) {
            // A null cursor, as query gives when no provider has that authority, copies nothing.
            while (c != null && c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                // Removing keys from the key set drops them from the values, so columns only the
                // source has are left out; _id is copied as well when both tables have it.
                values.keySet().retainAll(Arrays.asList(columns));
                db.insert("favorites", null, values);
            }
        }
    }

    public static class DatabaseHelper extends LauncherDatabaseHelper {
        public DatabaseHelper(android.content.Context context) {
            super(context);
        }
    }
}
