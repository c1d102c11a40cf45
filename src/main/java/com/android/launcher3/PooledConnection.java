/*
 * idleSinceNanos starts at creation and uses nanoTime, so it only means something when compared
 * with another nanoTime reading.
 */
package com.android.launcher3;

import java.net.Socket;

/** A connection of a SocketPool: its socket, the calls using it and since when it is idle. */
public class PooledConnection {
    public final Socket socket;
    public int useCount;
    public long idleSinceNanos = System.nanoTime();

    public PooledConnection(Socket socket) {
        this.socket = socket;
    }
}
