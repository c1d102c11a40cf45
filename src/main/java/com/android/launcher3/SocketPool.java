/*
 * The pool's state is all in its fields: a deque of PooledConnection, the two limits fixed at
 * construction, and the cleanupRunning flag. activeUseCount reads a connection's useCount
 * directly.
 */
package com.android.launcher3;

import java.util.ArrayDeque;

/**
 * Open connections kept for reuse. Idle ones are closed once idle for keepAliveNanos, or when more
 * than maxIdleCount are idle; TaskRunnable's cleanup (type 10) does that while cleanupRunning.
 */
public class SocketPool {
    public final ArrayDeque<PooledConnection> entries = new ArrayDeque<>();
    public final int maxIdleCount;
    public final long keepAliveNanos;
    public boolean cleanupRunning;

    public SocketPool(int maxIdleCount, long keepAliveNanos) {
        this.maxIdleCount = maxIdleCount;
        this.keepAliveNanos = keepAliveNanos;
    }

    /** How many calls use the connection now; 0 makes it idle since its idleSinceNanos. */
    public int activeUseCount(PooledConnection connection, long now) {
        return connection.useCount;
    }
}
