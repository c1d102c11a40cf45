/*
 * A single shared client that binds to a service and hands its binder to a waiting caller. connect
 * drops any earlier binding and binds through a fresh Connection. It then blocks on that
 * connection's latch until onServiceConnected stores the binder or the timeout passes. The
 * Connection callbacks post their state changes to the main-thread handler. release and
 * setConnected reset binder and component together, and reconnect rebinds the last intent without
 * waiting.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import projekt.launcher.App;

/** Binds to a service for a binder and keeps the connection until released. */
public class IpcClient {
    public static final IpcClient INSTANCE = new IpcClient();
    /** The same client, under the names its tasks read. */
    public static final IpcClient sInstance = INSTANCE;
    public static final IpcClient defaultClient = INSTANCE;
    /** How long connect waits for the service. */
    public static final long CONNECT_TIMEOUT_MS = 5000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Connection connection;
    /** Where the component of each new binding is sent (what 2), when someone listens. */
    public Messenger messenger;
    public Intent intent;
    public IBinder binder;
    public ComponentName boundComponent;
    public boolean connected;

    /**
     * Binds to the service of the intent and waits for its binder; call it off the main thread,
     * which delivers the binder.
     */
    public IBinder connect(Intent intent) throws Exception {
        // Dropping the old binding first keeps at most one connection bound and clears its state
        // before the new bind.
        release(true);
        this.intent = intent;
        Connection connection = bind();
        // If no binder arrives within CONNECT_TIMEOUT_MS, the pending binding is unbound as well
        // before the exception.
        if (!connection.latch.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            release(true);
            throw new TimeoutException("No binder from " + intent);
        }
        return binder;
    }

    /** Binds again to the intent of the last connect. */
    public void reconnect() {
        if (intent != null) {
            try {
                // Returns without waiting for the binder; a failed bind is logged, not thrown.
                bind();
            } catch (IllegalStateException e) {
                ErrorLogger.log("IPC", e);
            }
        }
    }

    private Connection bind() {
        Connection connection = new Connection();
        this.connection = connection;
        // The connection is stored before binding so callbacks can find it; a false from
        // bindService clears it again.
        if (!App.instance.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            this.connection = null;
            throw new IllegalStateException("Cannot bind " + intent);
        }
        return connection;
    }

    /** Drops the connection, unbinding the service with unbind. */
    public void release(boolean unbind) {
        Connection connection = this.connection;
        // The field is cleared before unbinding, so a second release finds nothing to unbind.
        this.connection = null;
        if (connection != null && unbind) {
            App.instance.unbindService(connection);
        }
        setConnected(false);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        if (!connected) {
            // binder and boundComponent go null together whenever connected turns false.
            binder = null;
            boundComponent = null;
        }
    }

    public void markConnected(ComponentName component, boolean connected) {
        setConnected(connected);
        // Set after setConnected, because setConnected(false) clears the component; on false it
        // stays null.
        boundComponent = connected ? component : null;
    }

    /** Records the binding; the same as markConnected. */
    public void setBound(ComponentName component, boolean bound) {
        markConnected(component, bound);
    }

    public class Connection implements ServiceConnection {
        public final IpcClient outer = IpcClient.this;
        /**
         * It counts down once: the first onServiceConnected opens it, and later reconnections on
         * the same Connection block no one.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        /** The binder goes to connect at once; the binding is recorded and announced on the main thread. */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is written before countDown, so connect sees it once its await returns.
            binder = service;
            latch.countDown();
            handler.post(new DispatchRunnable(outer, name, 5));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nothing is unbound here; the system keeps the binding and calls onServiceConnected
            // again if the service comes back.
            handler.post(new SwitchRunnable(outer, 5));
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // A dead binding does not reconnect by itself, so the event is handed to the main
            // thread.
            handler.post(new LauncherActionRunnable(this, 15));
        }
    }
}
