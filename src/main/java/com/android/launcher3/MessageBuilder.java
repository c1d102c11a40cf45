/*
 * All three methods are the same: a new StringBuilder starting with prefix. A null prefix throws
 * NullPointerException.
 */
package com.android.launcher3;

/** The string builders that toString() and log messages start from. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder create(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder of(String prefix) {
        return new StringBuilder(prefix);
    }
}
