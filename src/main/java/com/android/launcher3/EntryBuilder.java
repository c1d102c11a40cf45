/*
 * Holds a transport context built through create(), which returns the editor from EntryBase. The
 * fields are final and set once.
 */
package com.android.launcher3;

/**
 * A transport context: the backend's name (title), its priority (Priority) and optional extras
 * (data). It is stored as a row of transport_contexts, and events refer to that row's id.
 */
public class EntryBuilder {
    public final String title;
    public final Priority priority;
    public final byte[] data;

    public EntryBuilder(String title, Priority priority, byte[] data) {
        this.title = title;
        this.priority = priority;
        // The array is stored as given, not copied, so the caller's later changes to it show here.
        this.data = data;
    }

    public static EntryBuilderStep create() {
        // The returned type exposes only setTitle; build, priority and data belong to the concrete
        // EntryBase.EntryBaseEditor.
        return new EntryBase.EntryBaseEditor();
    }

    /** The first step of building a context: its title. */
    public abstract static class EntryBuilderStep {
        public abstract EntryBuilderStep setTitle(String title);
    }
}
