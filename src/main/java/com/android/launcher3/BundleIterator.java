/*
 * Walks the keys of the bundle held by a ValueBundle by passing hasNext and next to the key set's
 * own iterator, and refuses remove.
 */
package com.android.launcher3;

import java.util.Iterator;

/** Iterates the keys of a ValueBundle; removal is not supported. */
public final class BundleIterator implements Iterator<String> {
    private final Iterator<String> keys;

    public BundleIterator(ValueBundle values) {
        this.keys = values.bundle.keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
