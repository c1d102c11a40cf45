/*
 * The flag starts true and only makeImmutable changes it, to false; nothing sets it back.
 * Subclasses call ensureIsMutable before each change, so a frozen list throws
 * UnsupportedOperationException.
 */
package com.android.launcher3;

import java.util.AbstractList;

/** The base of a message's list fields: every change first checks that the list is still modifiable. */
public abstract class AbstractProtoList<E> extends AbstractList<E> implements ProtoList<E> {
    public boolean isMutable = true;

    @Override
    public boolean isModifiable() {
        return isMutable;
    }

    @Override
    public void makeImmutable() {
        isMutable = false;
    }

    public void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
