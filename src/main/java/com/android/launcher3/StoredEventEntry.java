/*
 * Immutable StoredEvent that returns exactly the id, context and event given to its constructor;
 * nulls are stored without a check and returned as they are.
 */
package com.android.launcher3;

/** The stored event that the event store hands out. */
public final class StoredEventEntry extends StoredEvent {
    private final long id;
    private final EventContext context;
    private final EventRecord event;

    public StoredEventEntry(long id, EventContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public EventContext getContext() {
        return context;
    }

    @Override
    public EventRecord getEvent() {
        return event;
    }
}
