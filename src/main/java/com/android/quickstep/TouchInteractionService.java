/*
 * Exposes a binder to the system UI that answers one call, the overview toggle. It answers by
 * moving the launcher between home and overview on the main thread. connected tracks whether a
 * client is bound, and other code checks it through isConnected. onBind sets the flag; onUnbind
 * and onDestroy clear it.
 */
package com.android.quickstep;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherViewState;

/**
 * The recents service that the system UI binds when this launcher provides recents. While it is
 * bound, the launcher's recents settings apply, and the system's overview toggle (the recents key)
 * comes through its binder.
 */
public final class TouchInteractionService extends Service {
    /** The interface of the binder, which the system names in each call. */
    public static final String DESCRIPTOR = "com.android.quickstep.IOverviewProxy";
    /** The call that shows the recents panel, or leaves it when it shows. */
    public static final int TRANSACTION_ON_OVERVIEW_TOGGLE = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * volatile, so a read from any thread sees the latest value set by the lifecycle callbacks.
     */
    private static volatile boolean connected;

    private final IBinder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to Binder's own handling, which covers the standard interface queries
            // and reports unknown codes as unhandled.
            if (code != TRANSACTION_ON_OVERVIEW_TOGGLE) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws a SecurityException before anything runs when the caller's token doesn't name
            // this descriptor.
            data.enforceInterface(DESCRIPTOR);
            // Binder calls arrive on a binder thread; the launcher's views change on the main one.
            new Handler(Looper.getMainLooper()).post(TouchInteractionService::onOverviewToggle);
            // true reports the call as handled. The toggle itself runs later, so the caller gets
            // an empty reply before the state changes.
            return true;
        }
    };

    public static boolean isConnected() {
        return connected;
    }

    /** The running launcher goes to the overview state, or home from it. */
    static void onOverviewToggle() {
        // A null reference means no launcher is running, and the toggle is dropped.
        StatefulLauncher launcher = LauncherInstanceHolder.getInstance().launcherRef.get();
        if (launcher != null) {
            // Example: in overview the launcher goes home; in any other state, home included, it
            // goes to overview.
            launcher.stateManager.goToState(launcher.isInState(LauncherViewState.overviewState)
                    ? LauncherViewState.homeState : LauncherViewState.overviewState);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        connected = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        // Returning false means the system won't call onRebind for later clients.
        return false;
    }

    @Override
    public void onDestroy() {
        connected = false;
        super.onDestroy();
    }
}
