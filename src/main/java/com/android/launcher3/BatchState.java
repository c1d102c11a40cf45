/*
 * A map of named values whose clone gets its own copy of the map, so changes to a clone's entries
 * don't touch the original.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;

/** The values of a Batch; a clone is a snapshot that can be put back. */
public final class BatchState implements Cloneable {
    public HashMap<String, Object> values = new HashMap<>();

    @Override
    public BatchState clone() {
        try {
            BatchState copy = (BatchState) super.clone();
            // super.clone would share the map; a new HashMap copies the entries, though the value
            // objects themselves are shared.
            copy.values = new HashMap<>(values);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
