package com.android.launcher3;

import android.content.Intent;
import android.os.IBinder;

/** Binds to a service for a binder and keeps the connection until released. */
public class IpcClient {
    public static final IpcClient INSTANCE = new IpcClient();
    public Connection connection;

    public IBinder connect(Intent intent) throws Exception {
        return null;
    }

    public void release(boolean unbind) {
    }

    public class Connection {
        public final IpcClient outer = IpcClient.this;
    }
}
