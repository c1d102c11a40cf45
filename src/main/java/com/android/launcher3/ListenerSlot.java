/*
 * Both fields are volatile, so each write is seen by readers on other threads, but the two are not
 * updated together atomically.
 */
package com.android.launcher3;

/** Holds a registered listener and the link it is registered under; clearing both drops them. */
public final class ListenerSlot {
    public volatile Object listener;
    public volatile TaskLink<?> link;

    /** The key that a listener's request entry is stored under; keys compare by identity. */
    public static final class TaskLink<L> {
    }
}
