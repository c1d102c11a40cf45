/*
 * Stores longs unboxed in a long array, where only the first size slots hold elements and the rest
 * is spare capacity. The List methods that take Object unbox their argument to long, and those
 * that return Object box the value back. Every mutator calls ensureIsMutable before changing
 * anything. add, addLong and set write into the backing array, growing it when needed, while reads
 * check the index against size, not against the array length.
 */
package com.android.launcher3;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A list of primitive longs backed by a growable array.
 */
public final class LongArrayList extends AbstractProtoList
        implements ProtoList, RandomAccess, PrimitiveNonBoxingCollection {
    /**
     * Shares a zero-length array; the static block below freezes it before any caller can use it.
     */
    public static final LongArrayList EMPTY = new LongArrayList(new long[0], 0);

    static {
        // The shared empty list can never be modified.
        EMPTY.isMutable = false;
    }

    /**
     * The array's length is the capacity and may exceed size; slots at or past size are stale and
     * ignored.
     */
    public long[] array;
    public int size;

    /**
     * Starts with room for 10 elements.
     */
    public LongArrayList() {
        this(new long[10], 0);
    }

    /**
     * Adopts the given array directly rather than copying it, so size must not exceed
     * array.length.
     */
    public LongArrayList(long[] array, int size) {
        this.array = array;
        this.size = size;
    }

    /**
     * The valid range is 0 to size - 1, so an empty list rejects every index.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void add(int index, Object element) {
        // Unboxing happens before the mutability check: a non-Long element throws
        // ClassCastException and null throws NullPointerException.
        long value = (long) element;
        ensureIsMutable();
        // index == size is allowed and appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        // When there is spare room, the tail is shifted right by one inside the same array to open
        // a gap at index.
        if (size < array.length) {
            System.arraycopy(array, index, array, index + 1, (size - index));
        } else {
            // When full, capacity grows to size * 3 / 2 + 1, so 10 becomes 16 and 0 becomes 1; the
            // head and the tail are copied around the gap.
            long[] newArray = new long[size * 3 / 2 + 1];
            System.arraycopy(array, 0, newArray, 0, index);
            System.arraycopy(array, index, newArray, index + 1, (size - index));
            array = newArray;
        }
        array[index] = value;
        size++;
        modCount++;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean add(Object element) {
        addLong((long) element);
        return true;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureIsMutable();
        Objects.requireNonNull(collection);
        // Other collection types fall back to the superclass implementation.
        if (!(collection instanceof LongArrayList)) {
            return super.addAll(collection);
        }
        LongArrayList elements = (LongArrayList) collection;
        int insertionCount = elements.size;
        // An empty source changes nothing and reports false.
        if (insertionCount == 0) {
            return false;
        }
        // Guards the int sum size + insertionCount, which could otherwise wrap to a negative size.
        if (Integer.MAX_VALUE - size < insertionCount) {
            throw new OutOfMemoryError();
        }
        int newSize = size + insertionCount;
        // Unlike single adds, this grows to exactly newSize and leaves no spare room.
        if (newSize > array.length) {
            array = Arrays.copyOf(array, newSize);
        }

        System.arraycopy(elements.array, 0, array, size, elements.size);

        size = newSize;
        modCount++;
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean contains(Object element) {
        // Goes through indexOf, so a non-Long argument such as Integer 5 is never found.
        return indexOf(element) != -1;
    }

    /**
     * Reads without boxing, unlike get.
     */
    public long getLong(int index) {
        checkIndex(index);
        return array[index];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LongArrayList)) {
            return super.equals(other);
        }
        LongArrayList o = (LongArrayList) other;
        if (size != o.size) {
            return false;
        }
        // Only the first size slots are compared, so lists with equal contents but different
        // capacities are equal.
        long[] content = o.array;

        for (int index = 0; index < size; index++) {
            if (array[index] != content[index]) return false;
        }

        return true;
    }

    @Override
    public Object get(int index) {
        checkIndex(index);
        return array[index];
    }

    public void addLong(long element) {
        ensureIsMutable();
        if (size == array.length) {
            // Uses the same growth rule as add(int, Object), for example 16 becomes 25.
            long[] newArray = new long[size * 3 / 2 + 1];
            System.arraycopy(array, 0, newArray, 0, size);
            array = newArray;
        }
        array[size++] = element;
    }

    @Override
    public int hashCode() {
        // Folds the elements as 31 * hash + Long.hashCode(value), so the list [5] hashes to 31 * 1
        // + 5 = 36.
        int hashCode = 1;
        for (int index = 0; index < size; index++) {
            hashCode = 31 * hashCode + Long.hashCode(array[index]);
        }

        return hashCode;
    }

    @Override
    public int indexOf(Object element) {
        // Only Long matches, so null or an Integer gives -1 even when the same number is stored.
        if (!(element instanceof Long)) return -1;
        long value = (long) element;

        int length = size;
        for (int index = 0; index < length; index++) {
            if (array[index] == value) return index;
        }

        return -1;
    }

    @Override
    public ProtoList mutableCopyWithCapacity(int capacity) {
        // The new capacity must hold every current element; the copy gets its own array, so later
        // changes to either list do not reach the other.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new LongArrayList(Arrays.copyOf(this.array, capacity), size);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        long old = array[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        size--;
        modCount++;
        return old;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Slides the tail down over the removed span, for example size 5 with range [1, 3) copies
        // two elements from index 3 to index 1 and leaves size 3.
        System.arraycopy(array, toIndex, array, fromIndex, size - toIndex);
        int count = toIndex - fromIndex;
        size -= count;
        modCount++;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object set(int index, Object element) {
        long value = (long) element;
        ensureIsMutable();
        checkIndex(index);
        long old = array[index];
        // Replacing a value leaves the structure unchanged, so modCount is not incremented.
        array[index] = value;
        return old;
    }

    @Override
    public int size() {
        return size;
    }

    public final String outOfBoundsMessage(int index) {
        // Produces text such as "Index:7, Size:3".
        return "Index:" + index + ", Size:" + size;
    }
}
