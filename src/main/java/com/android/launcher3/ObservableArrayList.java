/*
 * Keeps its own mutable copy of a list of items and reports each change to a RecyclerView adapter
 * reached through an AdapterHandle, when one is attached. Each mutator first changes the list and
 * then sends the matching adapter notification through notifyAdapter, so the adapter always sees
 * the list after the change. Notifications are skipped while no adapter is attached. Attaching is
 * ignored while an adapter is already held, and a new attach resets the adapter so it re-reads the
 * whole list, including changes made while detached.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public class ObservableArrayList<IT> implements FolderItemStore<IT> {
    public ArrayList items;
    public AdapterHandle adapter;

    public ObservableArrayList(
            List<? extends IT> items) {
        // Copies the given items, so later changes here never touch the caller's list.
        this.items = (ArrayList) CollectionsKt.toMutableList(items);
    }

    /**
     * With no adapter attached this drops the notification; setAdapter's reset later covers
     * anything missed.
     */
    public final void notifyAdapter(Function1<? super RecyclerView.Adapter<?>, Unit> notifier) {
        AdapterHandle adapterHandle = this.adapter;
        if (adapterHandle == null) {
            return;
        }
        adapterHandle.dispatch(notifier);
    }

    @Override
    public final List<IT> toList() {
        return CollectionsKt.toList(this.items);
    }

    @Override
    public final IT get(int index) {
        return (IT) this.items.get(index);
    }

    @Override
    public void move(int fromIndex, int toIndex) {
        // Remove-then-insert puts the item at index toIndex of the final list, which matches
        // notifyItemMoved(fromIndex, toIndex). For example, move(0, 2) on [a, b, c] gives [b, c, a].
        Object item = this.items.remove(fromIndex);
        this.items.add(toIndex, item);
        notifyAdapter(adapter -> {
            adapter.notifyItemMoved(fromIndex, toIndex);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final int indexOf(IT item
    ) {
        return this.items.indexOf(item);
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final void setAdapter(AdapterHandle adapterHandle) {
        // A second attach is ignored, so detachAdapter must be called before swapping adapters.
        if (this.adapter != null) {
            return;
        }
        this.adapter = adapterHandle;
        notifyAdapter(ResetNotifier.RESET);
    }

    @Override
    public final void detachAdapter() {
        this.adapter = null;
    }

    @Override
    public final void notifyItemInserted(final int position) {
        notifyAdapter(adapter -> {
            adapter.notifyItemChanged(position);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void add(final int index, IT item) {
        // An index outside 0..size throws from ArrayList before any notification goes out.
        this.items.add(index, item);
        notifyAdapter(adapter -> {
            adapter.notifyItemInserted(index);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void addAll(final IT... newItems) {
        // The old size is read before appending because it is the first new position, e.g. 3 items
        // plus 2 new gives notifyItemRangeInserted(3, 2).
        final int size = this.items.size();
        this.items.addAll(ArraysKt.asList(newItems));
        notifyAdapter(adapter -> {
            adapter.notifyItemRangeInserted(size, newItems.length);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void remove(IT item
    ) {
        // Matches by equals and takes only the first match; an absent item changes nothing and
        // notifies nothing.
        int index = this.items.indexOf(item);
        if (index == -1) {
            return;
        }
        removeAt(index);
    }

    @Override
    public void removeAt(final int index) {
        // Uses the index overload of remove, not removal by object.
        this.items.remove(index);
        notifyAdapter(adapter -> {
            adapter.notifyItemRemoved(index);
            return Unit.INSTANCE;
        });
    }
}
