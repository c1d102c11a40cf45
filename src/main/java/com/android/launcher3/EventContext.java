/*
 * An immutable destination for transport events. EventCache matches it against transport_contexts
 * by its three parts. The extras array is neither copied in nor copied out, and it may be null.
 */
package com.android.launcher3;

/** Where transport events go: a backend, a priority and optional extras. */
public final class EventContext {
    private final String backendName;
    private final Priority priority;
    private final byte[] extras;

    public EventContext(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public String backendName() {
        return backendName;
    }

    public Priority priority() {
        return priority;
    }

    public byte[] extras() {
        return extras;
    }
}
