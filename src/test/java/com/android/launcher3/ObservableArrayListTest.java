/*
 * Checks that ObservableArrayList reports its edits as RecyclerView adapter notifications, and
 * that only the first adapter handed to setAdapter receives them. RecordingAdapter records each
 * observer callback as a short string. The test compares that record with the expected sequence
 * after a fixed series of edits.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableArrayListTest {
    /** An adapter that writes down each notification it gets. */
    static final class RecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Entries read like "insert 4+2" (start+count) or "move 0>2" (from>to). onItemRangeChanged
         * is not overridden, so it is never recorded.
         */
        final List<String> calls = new ArrayList<>();

        RecordingAdapter() {
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() { calls.add("reset"); }
                @Override public void onItemRangeInserted(int start, int count) { calls.add("insert " + start + "+" + count); }
                @Override public void onItemRangeRemoved(int start, int count) { calls.add("remove " + start + "+" + count); }
                @Override public void onItemRangeMoved(int from, int to, int count) { calls.add("move " + from + ">" + to); }
            });
        }

        /**
         * The adapter is never attached to a RecyclerView, so these only satisfy the abstract
         * methods.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return 0; }
    }

    @Test
    public void eachChangeReachesTheFirstAttachedAdapterOnly() {
        ObservableArrayList<String> list = new ObservableArrayList<>(Arrays.asList("a", "b", "c"));
        // Made before any adapter is set, so nothing records it; the list is now unseen, a, b, c.
        list.add(0, "unseen");
        RecordingAdapter first = new RecordingAdapter();
        RecordingAdapter second = new RecordingAdapter();
        list.setAdapter(new AdapterHandle(first));
        // The second setAdapter has no effect: second.calls stays empty, while first logged
        // "reset" when it was attached.
        list.setAdapter(new AdapterHandle(second));

        // Moving index 0 to index 2 turns unseen, a, b, c into a, b, unseen, c. addAll then
        // appends at index 4 ("insert 4+2"), and removing "b" at index 1 gives "remove 1+1".
        list.move(0, 2);
        list.addAll("d", "e");
        list.remove("b");
        // Removing an absent element changes nothing and sends no notification.
        list.remove("missing");

        assertEquals(Arrays.asList("a", "unseen", "c", "d", "e"), list.toList());
        assertEquals(Arrays.asList("reset", "move 0>2", "insert 4+2", "remove 1+1"), first.calls);
        assertEquals(0, second.calls.size());
    }
}
