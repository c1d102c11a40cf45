/*
 * Holds shared fields with no logic: a listener list, two untyped slots that start null, and a
 * loader interface that reads two strings from an untyped instance.
 */
package com.android.launcher3;

/**
 * The analytics listener holder, and the loader that reads values about the app (its store and
 * its name) from a Context.
 */
public class PreferenceHolder {
    /**
     * The analytics listeners waiting for the connector; once it is available they are copied into
     * registry, and handle is its registration. The holder itself is the lock of these fields.
     */
    public final java.util.ArrayList<?> listeners = new java.util.ArrayList<>();
    public Object registry;
    public Object handle;

    public interface PreferenceLoader {
        String getStoreName(Object instance);

        String getAppName(Object instance);
    }
}
