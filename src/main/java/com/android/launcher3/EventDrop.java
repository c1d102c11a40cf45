/*
 * Lists the reasons an event can be dropped. Each constant carries the fixed integer code it is
 * recorded under.
 */
package com.android.launcher3;

/** Why transport events were dropped without being sent. */
public final class EventDrop {
    private EventDrop() {
    }

    public enum Codes {
        REASON_UNKNOWN(0), MESSAGE_TOO_OLD(1), CACHE_FULL(2), PAYLOAD_TOO_BIG(3), MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5), SERVER_ERROR(6);

        public final int number;

        Codes(int number) {
            this.number = number;
        }
    }
}
