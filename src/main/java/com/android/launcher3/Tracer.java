/*
 * Wraps android.os.Trace sections under one name; start and end must pair on the same thread,
 * since Trace closes the most recently opened section.
 */
package com.android.launcher3;

import android.os.Trace;

/** Marks a traced span: start opens it, end closes it. */
public class Tracer {
    public final String name;

    public Tracer(String name) {
        this.name = name;
    }

    public void start() {
        Trace.beginSection(name);
    }

    public void end() {
        Trace.endSection();
    }

    /** Opens a span of the given name inside the current one; it closes with the current one's end. */
    public void begin(String section) {
        // The section closes at once, leaving a zero-length mark that does not change what end()
        // closes.
        Trace.beginSection(section);
        Trace.endSection();
    }
}
