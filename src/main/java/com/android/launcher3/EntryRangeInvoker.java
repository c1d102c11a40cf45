/*
 * Turns each restored back-stack entry into a dispatch call that also carries the run of list
 * entries ending at that entry. The flag, the cursor and the list are held in Ref objects and a
 * list shared with the code that builds this function, so successive invocations continue from
 * where the last one stopped. Entries are expected in list order, because the cursor only moves
 * forward.
 */
package com.android.launcher3;

import android.os.Bundle;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;

public final class EntryRangeInvoker extends Lambda implements Function1 {
    /**
     * Set to true on every invocation, whether or not the entry is found, so the owner can tell
     * that at least one entry was handled.
     */
    public final Ref.BooleanRef state;
    public final List<NavBackStackEntry> entries;
    /**
     * Start index of the next slice, shared across calls.
     */
    public final Ref.IntRef cursor;
    public final Dispatcher dispatcher;
    public final Bundle extras;

    public EntryRangeInvoker(Ref.BooleanRef actionState, List<NavBackStackEntry> list, Ref.IntRef rangeCursor, Dispatcher entryDispatcher, Bundle bundle) {
        super(1);
        this.state = actionState;
        this.entries = list;
        this.cursor = rangeCursor;
        this.dispatcher = entryDispatcher;
        this.extras = bundle;
    }

    @Override
    public final Object invoke(Object entry) {
        NavBackStackEntry taskEntry = (NavBackStackEntry) entry;
        List subList;
        Intrinsics.checkNotNullParameter(taskEntry, "entry");
        this.state.element = true;
        // indexOf uses equals and returns the first match.
        int index = this.entries.indexOf(taskEntry);
        if (index != -1) {
            List<NavBackStackEntry> list = this.entries;
            int position = this.cursor.element;
            int end = index + 1;
            // subList throws if the cursor already lies past index + 1.
            subList = list.subList(position, end);
            // With entries [A, B, C] and cursor 0, invoking with B gives index 1 and slice [A, B],
            // and the cursor becomes 2. Invoking with C next gives [C].
            this.cursor.element = end;
        } else {
            // An entry not in the list is dispatched with no restored entries, and the cursor
            // stays unchanged.
            subList = CollectionsKt.emptyList();
        }
        this.dispatcher.dispatch(taskEntry.getDestination(), this.extras, taskEntry, subList);
        return Unit.INSTANCE;
    }

    /** Adds a restored entry, with the entries restored before it, to the back stack. */
    public interface Dispatcher {
        void dispatch(NavDestination destination, Bundle args, NavBackStackEntry entry, List<NavBackStackEntry> restored);
    }
}
