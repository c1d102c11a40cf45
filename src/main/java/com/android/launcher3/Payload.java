/*
 * Subclasses supply the value through getValue; CHARSET fixes UTF-8 as the text encoding.
 */
package com.android.launcher3;

/** A value passed to and returned by event handlers. */
public abstract class Payload {
    /** The character set of a payload's text. */
    public static final java.nio.charset.Charset CHARSET = java.nio.charset.StandardCharsets.UTF_8;

    public abstract Object getValue();
}
