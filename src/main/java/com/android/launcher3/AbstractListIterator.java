/*
 * Leaves moving and reading (hasNext, next, previous and the indexes) to subclasses and makes all
 * three mutators of ListIterator throw UnsupportedOperationException, so a subclass only has to
 * implement the reading side.
 */
package com.android.launcher3;

import java.util.ListIterator;

/** A list iterator over a read-only list: it moves and reads, but changes nothing. */
public abstract class AbstractListIterator<E> implements ListIterator<E> {
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void set(E e) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void add(E e) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
