/*
 * Declares the binder interface for overlay callbacks and a Stub that decodes incoming
 * transactions by code. Code 1 carries a float progress and code 2 an int. Each is forwarded as
 * message 2 or 4 to the handler of the OverlayCallbacks it casts itself to, so a concrete Stub
 * must be that type. Interface queries get the descriptor string, and other codes go to Binder.
 */
package com.android.launcher3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface LauncherOverlayCallback extends IInterface {
    public abstract static class Stub extends Binder implements LauncherOverlayCallback {
        public Stub() {
            // Registers the descriptor, so a same-process caller gets this object back from
            // queryLocalInterface.
            attachInterface(this, "com.google.android.libraries.launcherclient.ILauncherOverlayCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // 1598968902 is the interface descriptor query
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.google.android.libraries.launcherclient.ILauncherOverlayCallback");
                    return true;
                }
                data.enforceInterface("com.google.android.libraries.launcherclient.ILauncherOverlayCallback");
                ((OverlayClient.OverlayCallbacks) this).handler.obtainMessage(4, data.readInt(), 0).sendToTarget();
                return true;
            }
            data.enforceInterface("com.google.android.libraries.launcherclient.ILauncherOverlayCallback");
            float progress = data.readFloat();
            OverlayClient.OverlayCallbacks callbacks = (OverlayClient.OverlayCallbacks) this;
            // Removes any progress message still queued before posting the new one. If 0.3 is
            // still pending when 0.5 arrives, only 0.5 is handled.
            callbacks.handler.removeMessages(2);
            callbacks.handler.obtainMessage(2, Float.valueOf(progress)).sendToTarget();
            return true;
        }
    }
}
