/*
 * Lazily walks the collection's items and yields only those its predicate accepts. The field state
 * is -1 when no lookahead has been done, 1 when a match waits in nextValue, and 0 when the source
 * is exhausted. Both hasNext and next look ahead only from -1, so repeated hasNext calls never
 * skip elements, and next hands over the buffered match and resets to -1. Removal is rejected.
 */
package com.android.launcher3;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * {@link Iterator} implementation for {@link FilteredCollection}
 */
public final class FilteredIterator implements Iterator, KMappedMarker {

    public final FilteredCollection collection;
    public final Iterator sourceIterator;

    public int state;
    public Object nextValue;

    public FilteredIterator(FilteredCollection c) {
        collection = c;
        sourceIterator = collection.items.iterator();
        // Starting at -1 defers the first predicate call until hasNext or next is called.
        state = -1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            advance();
        }
        if (this.state == 0) {
            // State 0 means the source ran out with no further match.
            throw new NoSuchElementException();
        }
        Object t = this.nextValue;
        // Dropping the buffered value and returning to -1 makes the next call look ahead again.
        this.nextValue = null;
        this.state = -1;
        return t;
    }

    /**
     * With items [2, 4, 5, 6] and an "is even" predicate, 5 is skipped and 2, 4 and 6 are
     * reached.
     */
    public final void advance() {
        // Elements that fail the predicate are skipped; iteration ends with the source
        while (sourceIterator.hasNext()) {
            Object next = sourceIterator.next();
            if ((Boolean) ((Function1) collection.predicate).invoke(next)) {
                this.state = 1;
                this.nextValue = next;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
