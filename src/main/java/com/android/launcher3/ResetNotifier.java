/*
 * Acts as a Kotlin function that tells an adapter to rebind all of its items.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Tells an adapter that all of its items changed. */
public final class ResetNotifier implements Function1<RecyclerView.Adapter<?>, Unit> {
    /**
     * The function is stateless, so one shared instance serves every caller.
     */
    public static final ResetNotifier RESET = new ResetNotifier();

    @Override
    public Unit invoke(RecyclerView.Adapter<?> adapter) {
        adapter.notifyDataSetChanged();
        // Kotlin callers expect the Unit object, not null, from a Unit function.
        return Unit.INSTANCE;
    }
}
