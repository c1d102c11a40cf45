/*
 * Passes the drawer list's scroll events on to the registered listeners: the start of a drag calls
 * onScrollStart, and each scroll step calls postScrollUpdate. The listener list is public, so the
 * container also walks it to call the search methods directly.
 */
package com.android.launcher3.allapps;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Hands the scrolling of the drawer's list on to the views registered with the drawer. */
public class AllAppsContainerCallback extends RecyclerView.OnScrollListener {
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public void register(Listener listener) {
        // A listener already present is not added again, so registering it twice still gives one
        // call per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a finger drag counts; settling after a fling, or going idle, calls
        // nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Iterates over a copy, so a listener that registers another during its callback does
            // not break the loop with a concurrent modification.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onScrollStart();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.postScrollUpdate();
        }
    }

    /** A view that follows the drawer's list and its search state. */
    public interface Listener {
        void onScrollStart();

        void postScrollUpdate();

        /** Drops the search results view, unless it is asked to stay. */
        void hideFallbackSearch();

        /** Clears the query and the results of the search. */
        void resetFallbackSearch();
    }
}
