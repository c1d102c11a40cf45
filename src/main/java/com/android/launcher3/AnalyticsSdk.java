/*
 * A holder that cannot be created; it only nests the callback, which gets each event's prefix,
 * name, values and time.
 */
package com.android.launcher3;

import android.os.Bundle;

/** The analytics SDK's listener types, as its host hands them in. */
public final class AnalyticsSdk {
    private AnalyticsSdk() {
    }

    /** Told of each logged event. */
    public interface EventCallback {
        void onEvent(String prefix, String eventName, Bundle eventValues, long eventTime);
    }
}
