/*
 * A one-argument Kotlin function that checks the passed view is non-null and sets the receiver
 * handle as its store's adapter. It then points the handle's binding at that store and handle, and
 * returns Unit.
 */
package com.android.launcher3;

import android.view.View;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewSetupLambda
    extends Lambda
    implements Function1
{
    public final AdapterHandle receiver;

    public ViewSetupLambda(AdapterHandle receiver)
    {
        super(1);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object view)
    {
        Intrinsics.checkNotNullParameter(((View) view),
                "$receiver");
        // The receiver must be a DefaultAdapterHandle. setAdapter runs before requireNonNull, so a
        // null binding throws only after the adapter is already set.
        final DefaultAdapterHandle handle = (DefaultAdapterHandle) receiver;
        handle.store.setAdapter(
                handle);
        AdapterBinding binding = handle.binding;
        Objects.requireNonNull(binding);
        FolderItemStore store = handle.store;
        // Only a FolderItemStore can be bound; anything else is an error
        if (!(store instanceof FolderItemStore)) {
            store = null;
        }
        if (store == null) {
            String message = handle.store + " is not a " + FolderItemStore.class.getName();
            throw new IllegalStateException(message.toString());
        }
        binding.store = store;
        binding.handle = handle;
        return Unit.INSTANCE;
    }
}
