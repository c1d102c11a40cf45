/*
 * Wraps an IBinder to send blocking transactions to a remote service. A caller takes a parcel from
 * obtainRequestParcel, writes its arguments, then passes it with a transaction code to
 * transactForResult to read a reply, or to transactOneway to drop it. Both of these recycle the
 * request parcel. The interface token is the fixed advertising-id descriptor unless the
 * constructor's type is 1. Checked binder exceptions escape unwrapped through sneakyThrow.
 */
package com.android.launcher3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder proxy. Any type other than 1 talks to the advertising id service;
 * type 1 uses the given interface descriptor.
 */
public class AdvertisingIdProxy implements IInterface {

    /**
     * Chooses the descriptor in the constructor, and each method's switch branches on it.
     */
    public final int transactionType;

    public final IBinder binder;
    /**
     * Written as the interface token at the head of every request parcel.
     */
    public final String descriptor;

    public AdvertisingIdProxy(IBinder iBinder, String descriptor, int transType) {
        this.transactionType = transType;
        // descriptor is used only when transType is 1. Every other type gets the fixed descriptor.
        if (transType != 1) {
            this.binder = iBinder;
            this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
            return;
        }
        this.binder = iBinder;
        this.descriptor = descriptor;
    }

    /**
     * The caller owns the returned reply and must recycle it. The request parcel is recycled in
     * every case, and readException rethrows any exception the remote side wrote.
     */
    public final Parcel transactForResult(int transType, Parcel sendParcel) {
        try {
            switch (transactionType) {
                case 0:
                    Parcel receiveParcel = Parcel.obtain();
                    try {
                        binder.transact(transType, sendParcel, receiveParcel, 0);
                        receiveParcel.readException();
                        return receiveParcel;
                    } catch (RuntimeException e) {
                        receiveParcel.recycle();
                        throw e;
                    } finally {
                        sendParcel.recycle();
                    }

                default:
                    Parcel receiveP = Parcel.obtain();
                    try {
                        binder.transact(transType, sendParcel, receiveP, 0);
                        receiveP.readException();
                        return receiveP;
                    } catch (RuntimeException e) {
                        receiveP.recycle();
                        throw e;
                    } finally {
                        sendParcel.recycle();
                    }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (transactionType) {
            case 0:
                return binder;
            default:
                return binder;
        }
    }

    /**
     * The returned parcel goes to one of the transact methods, which recycles it.
     */
    public final Parcel obtainRequestParcel() {
        switch (transactionType) {
            case 0:
                Parcel parcelA = Parcel.obtain();
                parcelA.writeInterfaceToken(descriptor);
                return parcelA;
            default:
                Parcel parcelB = Parcel.obtain();
                parcelB.writeInterfaceToken(descriptor);
                return parcelB;
        }
    }

    /**
     * Flags 0 make this a blocking call, so a remote exception is still read before the reply is
     * recycled.
     */
    public final void transactOneway(int transType, Parcel sendParcel) {
        try {
            Parcel receiveParcel = Parcel.obtain();
            try {
                binder.transact(transType, sendParcel, receiveParcel, 0);
                receiveParcel.readException();
            } finally {
                sendParcel.recycle();
                receiveParcel.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Because of erasure this cast does nothing, so t is rethrown unchanged. Callers write
        // throw sneakyThrow(t) so the compiler treats that path as ended.
        throw (T) t;
    }
}
