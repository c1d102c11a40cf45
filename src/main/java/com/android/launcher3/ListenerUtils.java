/*
 * Splits a colon-separated list and compares each entry's parsed ComponentName with the wanted
 * one.
 */
package com.android.launcher3;

import android.content.ComponentName;

/** Reads the ':'-separated component lists of the secure settings. */
public final class ListenerUtils {
    private ListenerUtils() {
    }

    /** Whether the list names the flattened component, in its long or short form. */
    public static boolean containsComponent(String list, String component) {
        // An unparseable component leaves wanted null, which no entry equals, so the result is
        // false; entries that fail to parse, like the one empty entry of an empty list, are
        // skipped.
        ComponentName wanted = ComponentName.unflattenFromString(component);
        for (String entry : list.split(":")) {
            ComponentName name = ComponentName.unflattenFromString(entry);
            if (name != null && name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }
}
