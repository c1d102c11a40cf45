/*
 * Implements the message list over a backing list. Reads go straight through, while every change
 * is first checked against the frozen state kept by the parent class. The shared EMPTY_LIST is
 * frozen once, when the class loads.
 */
package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

/** The array-backed list of a repeated message field; EMPTY_LIST is the shared frozen empty one. */
public final class ProtobufLists<E> extends AbstractProtoList<E> {
    public static final ProtobufLists EMPTY_LIST = new ProtobufLists<>(new ArrayList<>());

    static {
        // Freezing in a static initializer ensures that no caller ever sees the shared empty list
        // while it is still modifiable.
        EMPTY_LIST.makeImmutable();
    }

    private final List<E> list;

    private ProtobufLists(List<E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        // Reads skip the mutability check, so frozen lists stay readable.
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        // The mutability check runs before the backing list is touched. set leaves modCount alone
        // because the size does not change.
        ensureIsMutable();
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        ensureIsMutable();
        list.add(index, element);
        // modCount is bumped only on changes of size, as AbstractList iterators expect when they
        // detect concurrent changes.
        modCount++;
    }

    @Override
    public E remove(int index) {
        ensureIsMutable();
        modCount++;
        return list.remove(index);
    }

    @Override
    public ProtoList<E> mutableCopyWithCapacity(int capacity) {
        // With 3 elements, a capacity of 2 throws, while a capacity of 10 gives a list of 3
        // elements with room for 10.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        List<E> copy = new ArrayList<>(capacity);
        copy.addAll(list);
        // The copy owns a fresh ArrayList, so changing it never touches this list.
        return new ProtobufLists<>(copy);
    }
}
