/*
 * Keeps key/value pairs in a doubly linked chain in insertion order, and find, putIfAbsent and
 * remove each scan it from mStart. Every iterator handed out by iterator() or
 * iteratorWithAdditions() is recorded in the weak mIterators map. remove() calls entryRemoved on
 * each recorded iterator before unlinking the entry, so an iterator positioned on that entry can
 * still follow its links to a neighbour. Because the map holds iterators weakly, an iterator that
 * is no longer referenced stops receiving notifications once it is collected.
 */
package com.android.launcher3;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map whose registered iterators stay valid while entries are removed.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * mStart and mEnd are both null exactly when the chain is empty; append and remove keep them
     * and mSize in step.
     */
    public Entry<K, V> mEnd;
    public Entry<K, V> mStart;
    public int mSize = 0;
    /**
     * Keys are the live iterators to notify on removal; only the key set is read, in remove().
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();

    /**
     * Node of the chain; key and value are fixed, while prev and next are rewritten by append and
     * remove, and remove clears both on the removed node.
     */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public Entry<K, V> next;
        public Entry<K, V> prev;
        public final V value;

        public Entry(K k, V v) {
            key = k;
            value = v;
        }

        /**
         * Compares by key and value equality, so two distinct nodes holding equal pairs are equal;
         * hashCode combines the same two hashes by XOR to stay consistent with this.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public final V setValue(V object) {
            // Entries are read-only, so a stored value changes only by removing the key and adding
            // it again.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }
    }

    /** Notified when an entry is unlinked so that an iterator can step past it. */
    public interface SupportRemove<K, V> {
        void entryRemoved(Entry<K, V> entry);
    }

    /** Iterator that also reaches entries appended after it was created. */
    public final class CursorIterator implements Iterator, SupportRemove<K, V> {
        /**
         * mCursor is the last entry returned, and mBeforeStart means next() must start from mStart
         * instead of following mCursor.next.
         */
        public Entry<K, V> mCursor;
        public boolean mBeforeStart = true;

        @Override
        public final boolean hasNext() {
            if (mBeforeStart) {
                return mStart != null;
            } else {
                return (mCursor != null && mCursor.next != null);
            }
        }

        @Override
        public final Object next() {
            if (mBeforeStart) {
                mBeforeStart = false;
                mCursor = mStart;
            } else {
                mCursor = mCursor != null ? mCursor.next : null;
            }
            return mCursor;
        }

        /**
         * Steps the cursor back to the removed entry's predecessor, so the following next() reads
         * that predecessor's updated next link. Example: with A, B and the cursor on A, removing A
         * leaves mCursor null and mBeforeStart true, so next() returns mStart, which is now B.
         */
        @Override
        public final void entryRemoved(Entry<K, V> entry) {
            if (entry == mCursor) {
                mCursor = mCursor.prev;
                mBeforeStart = mCursor == null;
            }
        }
    }

    /**
     * Returns the value already stored for k without replacing it; otherwise appends a new entry
     * at the end and returns null.
     */
    public V putIfAbsent(K k, V v) {
        Entry<K, V> existing = find(k);
        if (existing != null) {
            return existing.value;
        }
        append(k, v);
        return null;
    }

    /**
     * The returned iterator stops at the entry that was last when it was created, so later appends
     * are not visited. toString, equals and hashCode also register their iterators here.
     */
    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingListIterator<K, V> listIterator = new AscendingListIterator<>(mStart, mEnd);
        mIterators.put(listIterator, Boolean.FALSE);
        return listIterator;
    }

    /**
     * Linear scan from the start using the stored key's equals; returns null when k is absent,
     * including on an empty map.
     */
    public Entry<K, V> find(K k) {
        Entry<K, V> entry = mStart;
        while (entry != null && !entry.key.equals(k)) {
            entry = entry.next;
        }
        return entry;
    }

    /**
     * Links a new node after mEnd without checking for an existing key, so calling it directly can
     * store duplicate keys; putIfAbsent is the path that checks.
     */
    public final Entry<K, V> append(K k, V v) {
        Entry<K, V> entry = new Entry<>(k, v);
        mSize++;
        if (mEnd == null) {
            mStart = entry;
        } else {
            mEnd.next = entry;
            entry.prev = mEnd;
        }
        mEnd = entry;
        return entry;
    }

    @Override
    public final String toString() {
        StringBuilder builder = MessageBuilder.start("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            builder.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Order-sensitive: after a size check the two chains are walked in step and compared entry by
     * entry, so the same pairs added in a different order make the maps unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) obj;
        if (mSize != other.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator otherIterator = other.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry next = iterator.next();
            Object otherNext = otherIterator.next();
            if ((next == null && otherNext != null) || (next != null && !next.equals(otherNext))) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }

    /**
     * Sums each entry's key-XOR-value hash, a total that does not depend on order, so maps that
     * differ only in order share a hash.
     */
    @Override
    public final int hashCode() {
        Iterator<Map.Entry<K, V>> iterator = iterator();
        int hash = 0;
        while (iterator.hasNext()) {
            hash += iterator.next().hashCode();
        }
        return hash;
    }

    public V remove(K k) {
        Entry<K, V> toRemove = find(k);
        if (toRemove == null) {
            return null;
        }
        mSize--;
        // Iterators are notified before the links change because they need toRemove.prev and
        // toRemove.next to step past it, and both are cleared below.
        if (!mIterators.isEmpty()) {
            Iterator<SupportRemove<K, V>> it = mIterators.keySet().iterator();
            while (it.hasNext()) {
                it.next().entryRemoved(toRemove);
            }
        }
        // Unlinks the node, moving mStart or mEnd when the node sat at either end.
        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            mStart = toRemove.next;
        }
        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            mEnd = toRemove.prev;
        }
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    /**
     * Registered like the other iterators, so removing the entry under the cursor moves the cursor
     * back instead of leaving it on a detached node.
     */
    public final CursorIterator iteratorWithAdditions() {
        CursorIterator cursorIterator = new CursorIterator();
        mIterators.put(cursorIterator, Boolean.FALSE);
        return cursorIterator;
    }

    /** Walks from a first entry up to an expected last entry, which is moved back on removal. */
    public abstract static class LinkedIterator<K, V> implements Iterator, SupportRemove<K, V> {
        /**
         * mNext is the entry the next call returns, and mExpectedEnd is the last one to visit;
         * reaching it makes next() set mNext to null. forward and backward set the walking
         * direction, so subclasses only choose between next and prev links.
         */
        public Entry<K, V> mExpectedEnd;
        public Entry<K, V> mNext;

        public abstract Entry<K, V> forward(Entry<K, V> entry);

        public abstract Entry<K, V> backward(Entry<K, V> entry);

        public LinkedIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            mExpectedEnd = expectedEnd;
            mNext = start;
        }

        @Override
        public final boolean hasNext() {
            return mNext != null;
        }

        @Override
        public final Object next() {
            Entry<K, V> entry = mNext;
            mNext = mNext == mExpectedEnd || mExpectedEnd == null ? null : forward(mNext);
            return entry;
        }

        /**
         * Example in ascending order over A, B, C with mNext B and mExpectedEnd C: removing B
         * moves mNext forward to C; removing C instead moves mExpectedEnd back to B, so B is
         * returned and iteration then ends. When the removed entry is both mNext and mExpectedEnd,
         * both become null and the later checks no longer match.
         */
        @Override
        public final void entryRemoved(Entry<K, V> entry) {
            if (mExpectedEnd == entry && entry == mNext) {
                mNext = null;
                mExpectedEnd = null;
            }
            if (mExpectedEnd == entry) {
                mExpectedEnd = backward(mExpectedEnd);
            }
            if (mNext == entry) {
                mNext = mNext == mExpectedEnd || mExpectedEnd == null ? null : forward(mNext);
            }
        }
    }

    public static final class AscendingListIterator<K, V> extends LinkedIterator<K, V> {
        public AscendingListIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.next;
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Walks along prev links, so its start is the later entry and its expected end the earlier
     * one.
     */
    public static final class DescendingIterator<K, V> extends LinkedIterator<K, V> {
        public DescendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.prev;
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.next;
        }
    }
}
