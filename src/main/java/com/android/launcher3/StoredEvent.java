/*
 * Abstract read-only view of a stored event; subclasses supply the id, context and event.
 */
package com.android.launcher3;

/** An event read back from the event store, with its row id and destination. */
public abstract class StoredEvent {
    public abstract long getId();

    public abstract EventContext getContext();

    public abstract EventRecord getEvent();
}
