/*
 * A single lookup that returns the value cached for a key, a path and a locale.
 */
package com.android.launcher3;

/** A cache of values by key, path and locale. */
public interface CacheStore {
    Object query(String key, String path, String locale);
}
