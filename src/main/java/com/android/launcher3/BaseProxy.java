/*
 * Base for binder client proxies: obtainParcel makes a request parcel that starts with the
 * interface token, and transact sends it and returns the reply for the caller to read and recycle.
 */
package com.android.launcher3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a binder interface: requests start with its descriptor. */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The remote side checks this token against its descriptor before it reads any arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the request and returns the reply past its exception header; recycles the request. */
    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply, so the returned
            // parcel starts at the result data.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled in every case, so callers must not reuse data after this
            // call.
            data.recycle();
        }
    }
}
