/*
 * Wraps one fixed adapter. dispatch runs the given notifier on it at once, on the caller's thread,
 * so a store holding only this handle can notify the adapter without holding the adapter itself.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The adapter attached to a FolderItemStore; the store hands it each notification. */
public class AdapterHandle {
    public final RecyclerView.Adapter<?> adapter;

    public AdapterHandle(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void dispatch(Function1<? super RecyclerView.Adapter<?>, Unit> notifier) {
        notifier.invoke(adapter);
    }
}
