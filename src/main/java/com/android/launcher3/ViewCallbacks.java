/*
 * Non-instantiable holder for an empty marker interface: ViewClickListener declares no methods, so
 * implementing it only tags a type.
 */
package com.android.launcher3;

/**
 * Holds the mark of a step that the event store runs as one unit; each dispatcher that is such a
 * step names its own method (PreferenceToggleListener's loadState, for one).
 */
public final class ViewCallbacks {
    private ViewCallbacks() {
    }

    public interface ViewClickListener {
    }
}
