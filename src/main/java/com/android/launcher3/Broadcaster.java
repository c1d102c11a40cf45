/*
 * Holds only the Listener callback type, and the class itself cannot be instantiated.
 */
package com.android.launcher3;

/** Hands events to the listeners subscribed to them. */
public final class Broadcaster {
    private Broadcaster() {
    }

    public interface Listener {
        void onEvent(BroadcastEvent event);
    }
}
