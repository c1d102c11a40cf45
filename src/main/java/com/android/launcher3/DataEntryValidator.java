/*
 * A stateless cursor mapper, shared as one instance.
 */
package com.android.launcher3;

import android.database.Cursor;

/** Cursor mappers of the event store. */
public final class DataEntryValidator implements DatabaseQueryHelper.CursorMapper {
    /** True when the query found at least one row. */
    public static final DataEntryValidator HAS_ANY_ROW = new DataEntryValidator();

    private DataEntryValidator() {
    }

    @Override
    public Object mapCursor(Object cursor) {
        // Does not close the cursor, so use it through useCursor, which does; an empty result
        // gives false.
        return ((Cursor) cursor).moveToNext();
    }
}
