/*
 * Wraps an iterable and a predicate so that iteration yields items only until the predicate first
 * fails. Each call to iterator builds a new FilteredIterator over this collection, so every loop
 * starts again from the first item.
 */
package com.android.launcher3;

import java.util.Iterator;

/** The leading items of a collection that pass a predicate: iteration stops at the first that fails. */
public final class FilteredCollection implements Iterable<Object> {
    public final Iterable<?> items;
    public final Object predicate;

    public FilteredCollection(Iterable<?> items, kotlin.jvm.functions.Function1<Object, Boolean> predicate) {
        this.items = items;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        return new FilteredIterator(this);
    }
}
