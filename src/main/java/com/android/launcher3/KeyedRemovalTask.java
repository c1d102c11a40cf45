/*
 * Looks up a request entry in a TaskRecord by a TaskLink key and detaches it when cancelled.
 * isReady and getDependencies only read the entry. cancel removes it, unregisters the callback
 * from the task's graph node and clears its listener slot, or reports false to the callback when
 * no entry exists under the key.
 */
package com.android.launcher3;

/**
 * Task to remove a keyed graph element
 */
public final class KeyedRemovalTask extends BaseTask<Boolean> {

    public final ListenerSlot.TaskLink<?> key;

    public KeyedRemovalTask(ListenerSlot.TaskLink<?> key, ResultCallback<Boolean> callback) {
        super(4, callback);
        this.key = key;
    }

    @Override
    public final void onDependencyChanged(DependencyEvent event, boolean isAdd) {
        // Nothing to do
    }

    @Override
    public final boolean isReady(TaskRecord<?> task) {
        RequestEntry requestEntry = task.entries.get(key);
        // An entry counts as ready only if it exists and its request is satisfied; a missing entry
        // is not ready.
        return (requestEntry != null)
                && requestEntry.request.satisfied;
    }

    @Override
    public final void cancel(TaskRecord<?> task) {
        RequestEntry requestEntry = task.entries.remove(key);
        if (requestEntry != null) {
            // The entry's callback is cast to GraphListener, so entries stored under this key must
            // hold one.
            GraphListener handler = (GraphListener) requestEntry.callback;
            handler.handler.remover.removeFrom(task.graphNode, callback);
            ListenerSlot slot = requestEntry.request.slot;
            // Nulling listener and link leaves the slot referring to neither this listener nor its
            // link.
            slot.listener = null;
            slot.link = null;
        } else {
            callback.onResult(false);
        }
    }

    @Override
    public final Dependency[] getDependencies(TaskRecord<?> task) {
        RequestEntry requestEntry = task.entries.get(key);
        // Returns null rather than an empty array when the key is absent.
        return requestEntry == null ? null : requestEntry.request.dependencies;
    }
}
