package com.android.launcher3;

import android.os.Bundle;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EntryRangeInvoker extends Lambda implements Function1 {
    public final ActionState state;
    public final List<TaskEntry> entries;
    public final RangeCursor cursor;
    public final EntryDispatcher dispatcher;
    public final Bundle extras;

    public EntryRangeInvoker(ActionState actionState, List<TaskEntry> list, RangeCursor rangeCursor, EntryDispatcher entryDispatcher, Bundle bundle) {
        super(1);
        this.state = actionState;
        this.entries = list;
        this.cursor = rangeCursor;
        this.dispatcher = entryDispatcher;
        this.extras = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        TaskEntry taskEntry = (TaskEntry) obj;
        List subList;
        Intrinsics.checkNotNullParameter(taskEntry, "entry");
        this.state.handled = true;
        // indexOf matches by equals and takes the first match. The range runs from the cursor
        // through this entry inclusive, e.g. cursor 2 and index 4 give entries 2..4 and move the
        // cursor to 5.
        int indexOf = this.entries.indexOf(taskEntry);
        if (indexOf != -1) {
            List<TaskEntry> list = this.entries;
            int position = this.cursor.position;
            int i = indexOf + 1;
            // subList throws if the cursor already lies past indexOf + 1.
            subList = list.subList(position, i);
            this.cursor.position = i;
        } else {
            // An unknown entry gets an empty range and leaves the cursor unchanged.
            subList = EmptyList.INSTANCE;
        }
        this.dispatcher.dispatch(taskEntry.state, this.extras, taskEntry, subList);
        return Unit.INSTANCE;
    }
}
