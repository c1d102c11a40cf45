/*
 * Holds a mutable node and a HashMap of request entries by task link; neither field is
 * synchronized.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;

/** The node that tasks run against, with the request entries registered on it by key. */
public final class TaskRecord<T> {
    public T graphNode;
    public final Map<ListenerSlot.TaskLink<?>, RequestEntry> entries = new HashMap<>();
}
