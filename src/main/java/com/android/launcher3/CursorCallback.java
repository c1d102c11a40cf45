/*
 * Turns each event row into a StoredEventEntry that carries the row id and the shared context, and
 * appends it to the caller's list without clearing the list.
 */
package com.android.launcher3;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;

/**
 * Reads rows of the events table (_id, transport_name, timestamp_ms, uptime_ms,
 * payload_encoding, payload, code, inline) into stored events of one destination.
 */
public final class CursorCallback implements EventStore.CursorReader {
    public final EventStore store;
    public final List<Object> events;
    public final EventContext context;
    /** The reading asked for; the event rows are the only one there is. */
    public final int kind;

    public CursorCallback(EventStore store, List<Object> events, EventContext context, int kind) {
        this.store = store;
        this.events = events;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object read(Cursor cursor) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            boolean inline = cursor.getInt(7) != 0;
            // A zero inline flag means the payload is not in the row, so it is fetched from the
            // store by event id.
            byte[] bytes = inline ? cursor.getBlob(5) : store.readPayloadChunks(id);
            String encoding = cursor.isNull(4) ? "proto" : cursor.getString(4);
            // isNull is checked first because getInt answers 0 for SQL NULL, which would turn a
            // missing code into 0.
            Integer code = cursor.isNull(6) ? null : cursor.getInt(6);
            // Each event gets its own empty metadata map.
            EventRecord event = new EventRecord(cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                    new EventRecord.Payload(new EventRecord.Encoding(encoding), bytes), code, new HashMap<>());
            events.add(new StoredEventEntry(id, context, event));
        }
        return null;
    }
}
