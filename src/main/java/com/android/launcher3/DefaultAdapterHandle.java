/*
 * Passes the adapter to AdapterHandle and keeps the store and binding alongside it; all three are
 * fixed once the handle is built.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter's handle that knows its store and the binding that ties the two together. */
public class DefaultAdapterHandle extends AdapterHandle {
    public final FolderItemStore store;
    public final AdapterBinding binding;

    public DefaultAdapterHandle(RecyclerView.Adapter<?> adapter, FolderItemStore store, AdapterBinding binding) {
        super(adapter);
        this.store = store;
        this.binding = binding;
    }
}
