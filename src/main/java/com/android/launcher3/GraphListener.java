/*
 * Holds the path for detaching a listener from a graph node: the handler, then its remover, which
 * reports the outcome through a callback.
 */
package com.android.launcher3;

/** Takes a registered listener off a graph node through its handler's remover. */
public final class GraphListener {
    public Handler handler;

    public static final class Handler {
        public Remover remover;
    }

    /** Removes the listener from the node and reports true or false to callback. */
    public interface Remover {
        void removeFrom(Object graphNode, ResultCallback<Boolean> callback);
    }
}
