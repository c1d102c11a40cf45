/*
 * Turns each cursor row into an error record on a DatabaseQueryHelper, choosing the drop code by
 * type. Type 0 records MESSAGE_TOO_OLD and any other value records MAX_RETRIES_REACHED, each with
 * the int in column 0 and the string in column 1. The cursor is consumed and null is returned.
 */
package com.android.launcher3;

import android.database.Cursor;

public final class CursorMapTask implements DatabaseQueryHelper.CursorMapper {

    public final DatabaseQueryHelper store;
    public final int type;

    public CursorMapTask(DatabaseQueryHelper store, int type) {
        this.type = type;
        this.store = store;
    }

    @Override
    public final Object mapCursor(Object cursorObj) {
        switch (type) {
            case 0: {
                DatabaseQueryHelper helper = store;
                Cursor cursor = (Cursor) cursorObj;
                // Iteration starts at the cursor's current position, so only the remaining rows
                // are recorded; an empty cursor records nothing.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String query = cursor.getString(1);
                    helper.recordError(id, EventDrop.Codes.MESSAGE_TOO_OLD, query);
                }
                return null;
            }
            default: {
                DatabaseQueryHelper helper = store;
                Cursor cursor = (Cursor) cursorObj;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String query = cursor.getString(1);
                    helper.recordError(id, EventDrop.Codes.MAX_RETRIES_REACHED, query);
                }
                return null;
            }
        }
    }
}
