/*
 * Holds no state: the constructor is private and the nested class has no members.
 */
package com.android.launcher3;

/** The image loader's memory cache. */
public final class MemoryCacheStore {
    private MemoryCacheStore() {
    }

    /** A bitmap held by the memory cache. */
    public static final class Api23Impl {
    }
}
