/*
 * Holds named payloads for event handlers; putting a name again replaces its earlier value.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;

/** The named values that event handlers run with. */
public final class Host {
    public final Map<String, Payload> values = new HashMap<>();

    public void put(String name, Payload value) {
        values.put(name, value);
    }
}
