/*
 * Holds any value, null included, and getValue returns it unchanged.
 */
package com.android.launcher3;

/** A handler's successful answer. */
public final class SuccessPayload extends Payload {
    private final Object value;

    public SuccessPayload(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
