package com.android.quickstep;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The recents service that the system UI binds when this launcher provides recents. While it is
 * bound, the launcher's recents settings apply.
 */
public final class TouchInteractionService extends Service {
    private static volatile boolean connected;

    private final IBinder binder = new Binder();

    public static boolean isConnected() {
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        connected = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        return false;
    }

    @Override
    public void onDestroy() {
        connected = false;
        super.onDestroy();
    }
}
