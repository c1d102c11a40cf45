/*
 * Defines the list contract of a message field, which may be frozen in place or copied to a
 * modifiable list.
 */
package com.android.launcher3;

import java.util.List;

/** A list field of a lite message: modifiable while the message is being built, frozen after. */
public interface ProtoList<E> extends List<E> {
    /**
     * Stays true until makeImmutable is called on the list.
     */
    boolean isModifiable();

    void makeImmutable();

    /** A modifiable copy with room for at least capacity elements. */
    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
