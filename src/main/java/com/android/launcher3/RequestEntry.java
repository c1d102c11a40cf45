/*
 * Pairs a request, holding its slot, its dependencies and a satisfied flag, with the listener that
 * removes it from the graph.
 */
package com.android.launcher3;

/** A registered request and the listener that takes it off the graph again. */
public final class RequestEntry {
    public Request request;
    public GraphListener callback;

    /** The listener slot of a request, the dependencies it needs, and whether they are met. */
    public static final class Request {
        public ListenerSlot slot;
        public Dependency[] dependencies;
        /**
         * Left false until every dependency is met.
         */
        public boolean satisfied;
    }
}
