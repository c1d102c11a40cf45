/*
 * Keeps listeners in a copy-on-write list, so notifyChanged walks a snapshot: a listener added
 * during a notification does not break the loop and is not called in that pass. A listener added
 * twice is called twice.
 */
package com.android.launcher3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parts of the launcher that reload when a setting they show changes, such as the drawer
 * when the hidden apps change; notifyChanged(-1) asks all of them.
 */
public class ListenerRegistry {
    public interface Listener {
        void onChanged(int what);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyChanged(int what) {
        for (Listener listener : listeners) {
            listener.onChanged(what);
        }
    }
}
