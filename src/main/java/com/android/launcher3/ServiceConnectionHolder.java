/*
 * Shares one bindService call per ComponentName among any number of ServiceConnection callers. On
 * the first request for a component, bind creates a ServiceEntry, binds it with the application
 * context and records the caller; the entry itself is the ServiceConnection that the platform
 * calls back. The entry's callbacks store or clear the binder and post one runnable per recorded
 * caller to the main-thread handler. release drops a caller and unbinds once none is left. The
 * static synchronized methods and the synchronized blocks in the callbacks all take the class
 * lock, which guards the map, the connections and the binder.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * One binding a service component, shared by every connection that asks for it: each hears of the
 * binder and of its loss on the main thread; the last release unbinds.
 */
public final class ServiceConnectionHolder {
    /**
     * An entry stays here from the first bind until the release that empties it, so a later bind
     * of the same component makes a fresh binding.
     */
    public static final Map<ComponentName, ServiceEntry> entries = new HashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private ServiceConnectionHolder() {
    }

    /** Adds the connection to the binding of the component, binding it first when needed. */
    public static synchronized void bind(Context context, ComponentName componentName, ServiceConnection connection) {
        ServiceEntry entry = entries.get(componentName);
        if (entry == null) {
            // The application context is kept so that release unbinds with the same context that
            // bound, whatever context the first caller passed.
            entry = new ServiceEntry(context.getApplicationContext(), componentName);
            entries.put(componentName, entry);
            context.getApplicationContext().bindService(new Intent().setComponent(componentName), entry, Context.BIND_AUTO_CREATE);
        }
        // A connection bound twice only replaces its pair, since it is a map key, so a single
        // release removes it.
        entry.connections.put(connection, Pair.create(entry, componentName));
        // A caller that joins after the service is connected would miss onServiceConnected, so it
        // is sent the same kind-4 task that the entry posts to every caller on connection.
        if (entry.binder != null) {
            handler.post(new TaskRunnable(connection, componentName, entry, 4));
        }
    }

    /** Takes the connection off the binding of the component; the last one unbinds it. */
    public static synchronized void release(ServiceConnection connection, ComponentName componentName) {
        ServiceEntry entry = entries.get(componentName);
        // Returns early when the component has no entry, when this connection was never recorded
        // (remove gives null), or when others remain. Example: two callers bind A; the first
        // release returns here, and the second reaches the unbind.
        if (entry == null || entry.connections.remove(connection) == null || !entry.connections.isEmpty()) {
            return;
        }
        // The map entry goes before the unbind, so the next bind of this component starts a new
        // binding instead of joining this one.
        entries.remove(componentName);
        entry.context.unbindService(entry);
    }

    public static final class ServiceEntry implements ServiceConnection {
        public final Context context;
        public final ComponentName componentName;
        /** Each connection with the pair (this entry, its component). */
        public final Map<ServiceConnection, Pair<ServiceEntry, ComponentName>> connections = new HashMap<>();
        public IBinder binder;

        public ServiceEntry(Context context, ComponentName componentName) {
            this.context = context;
            this.componentName = componentName;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Because this takes the same lock as bind, a concurrently added caller is either
            // already in connections or sees binder set in bind, and is notified once either way.
            synchronized (ServiceConnectionHolder.class) {
                binder = service;
                for (ServiceConnection connection : connections.keySet()) {
                    handler.post(new TaskRunnable(connection, name, this, 4));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (ServiceConnectionHolder.class) {
                // With the binder cleared, bind sends no connected task to callers who join now.
                // The entry and its callers stay, so a later onServiceConnected notifies them all
                // again.
                binder = null;
                for (Map.Entry<ServiceConnection, Pair<ServiceEntry, ComponentName>> e : connections.entrySet()) {
                    handler.post(new SwitchRunnable(e, 4));
                }
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
            synchronized (ServiceConnectionHolder.class) {
                // Each caller gets a kind-3 task built from its recorded pair; the entry stays in
                // the map and stays bound until the callers release it.
                binder = null;
                for (Map.Entry<ServiceConnection, Pair<ServiceEntry, ComponentName>> e : connections.entrySet()) {
                    handler.post(new TargetArgumentRunnable(e.getKey(), e.getValue(), 3));
                }
            }
        }
    }
}
