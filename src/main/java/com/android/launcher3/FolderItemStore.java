/*
 * Mirrors list edits onto an attached adapter: each call that changes the items also sends the
 * adapter the matching notification, while the read methods only query the list.
 */
package com.android.launcher3;

import java.util.List;

/**
 * A list behind a RecyclerView adapter: each change to it sends the adapter the matching
 * notification. ObservableArrayList is the one that keeps its items in an ArrayList.
 */
public interface FolderItemStore<IT> {
    List<IT> toList();

    IT get(int index);

    void move(int from, int to);

    int size();

    int indexOf(IT item);

    boolean isEmpty();

    /** Attaches the adapter, which is then told to redraw everything. */
    void setAdapter(AdapterHandle adapter);

    void detachAdapter();

    void notifyItemInserted(int index);

    void add(int index, IT item);

    void addAll(IT... items);

    void remove(IT item);

    void removeAt(int index);
}
