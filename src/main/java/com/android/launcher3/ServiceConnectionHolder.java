package com.android.launcher3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Service bindings made in this process: the bound service's entry, and the release of a connection. */
public final class ServiceConnectionHolder {
    private ServiceConnectionHolder() {
    }

    /** Tells the connection that the named service is gone. */
    public static void release(ServiceConnection connection, ComponentName name) {
        connection.onServiceDisconnected(name);
    }

    /** A bound service: its component and the binder it handed out. */
    public static final class ServiceEntry {
        public final ComponentName componentName;
        public final IBinder binder;

        public ServiceEntry(ComponentName componentName, IBinder binder) {
            this.componentName = componentName;
            this.binder = binder;
        }
    }
}
