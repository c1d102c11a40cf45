/*
 * Sends one-way binder calls to a remote overlay, writing the interface token and then an int
 * state.
 */
package com.android.launcher3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The feed overlay's end of the connection that LauncherClient holds: sends the overlay the
 * launcher's activity state (601 while the launcher is in front, 0 otherwise).
 */
public class OverviewService {
    public static final String DESCRIPTOR = "com.google.android.libraries.launcherclient.ILauncherOverlay";
    public static final int TRANSACTION_SEND_STATE = IBinder.FIRST_CALL_TRANSACTION;

    public final IBinder remote;

    public OverviewService(IBinder remote) {
        this.remote = remote;
    }

    public void sendState(int state) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(state);
            // FLAG_ONEWAY returns without waiting for the remote, so no reply parcel is needed and
            // the remote's own errors never come back.
            remote.transact(TRANSACTION_SEND_STATE, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            data.recycle();
        }
    }
}
