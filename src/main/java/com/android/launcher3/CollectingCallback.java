/*
 * Groups metadata rows by event id into the caller's map, creating a set the first time an id
 * appears and adding to that set afterwards.
 */
package com.android.launcher3;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Reads rows of the event_metadata table (event_id, name, value) into sets keyed by event id. */
public final class CollectingCallback implements EventStore.CursorReader {
    public final Map<Object, Set<EventStore.Metadata>> metadata;
    /** The reading asked for; the metadata rows are the only one there is. */
    public final int kind;

    public CollectingCallback(Map<Object, Set<EventStore.Metadata>> metadata, int kind) {
        this.metadata = metadata;
        this.kind = kind;
    }

    @Override
    public Object read(Cursor cursor) {
        while (cursor.moveToNext()) {
            // The map key is a boxed Long, so readers of the map must look up with Long keys; an
            // Integer id would find nothing.
            long eventId = cursor.getLong(0);
            Set<EventStore.Metadata> set = metadata.get(eventId);
            if (set == null) {
                set = new HashSet<>();
                metadata.put(eventId, set);
            }
            set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        // Results live only in the map passed in, which this method adds to but does not clear.
        return null;
    }
}
