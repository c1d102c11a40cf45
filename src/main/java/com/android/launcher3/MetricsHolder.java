/*
 * One shared instance holds an AtomicLong. Each getCurrentValue call makes one atomic read and
 * wraps it in an immutable Value, so a reading already taken keeps its count when the counter
 * changes.
 */
package com.android.launcher3;

import java.util.concurrent.atomic.AtomicLong;

/** A counter read as a gauge through LauncherCompatHelper.getCurrentValue(). */
public final class MetricsHolder {
    public static final MetricsHolder metric = new MetricsHolder();

    public final AtomicLong count = new AtomicLong();

    public Value getCurrentValue() {
        return new Value(count.get());
    }

    /** One reading of the counter. */
    public static final class Value {
        private final long count;

        public Value(long count) {
            this.count = count;
        }

        public long getCount() {
            return count;
        }
    }
}
