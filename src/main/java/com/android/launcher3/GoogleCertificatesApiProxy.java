/*
 * Client-side Binder proxy that sends certificate queries to a remote service under a fixed
 * interface descriptor. Each method gets a data parcel from the base class and writes its
 * arguments, prefixing each parcelable with a non-null marker. It then transacts with a
 * method-specific code (5, 6 or 7), reads the result and recycles the reply. The transaction codes
 * and argument order have to match what the remote side unmarshals.
 */
package com.android.launcher3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GoogleCertificatesApiProxy extends BaseProxy implements GoogleCertificatesApi {

    public GoogleCertificatesApiProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertificate(final CertificateInfo certificateInfo, final CertificateCallback certificateCallback) throws RemoteException {
        final Parcel data = obtainParcel();
        final int flags = ParcelHelper.FLAGS;
        // Non-null marker followed by the parcelable itself
        data.writeInt(1);
        certificateInfo.writeToParcel(data, 0);
        ParcelHelper.writeStrongInterface(data, certificateCallback);
        // Code 5 selects the certificate-verification method on the remote side; the reply holds a
        // single int result.
        final Parcel reply = this.transact(5, data);
        // Any nonzero int counts as true; 0 is false.
        final boolean allowed = reply.readInt() != 0;
        reply.recycle();
        return allowed;
    }

    @Override
    public final ParcelableSettings queryCertificates(final CertificateRequest certificateRequest) throws RemoteException {
        final Parcel data = obtainParcel();
        final int flags = ParcelHelper.FLAGS;
        data.writeInt(1);
        certificateRequest.writeToParcel(data, 0);
        final Parcel reply = this.transact(6, data);
        // The settings object is rebuilt from the reply through its CREATOR before the reply
        // parcel is recycled.
        final ParcelableSettings parcelableSettings = ParcelHelper.createParcelable(reply, ParcelableSettings.CREATOR);
        reply.recycle();
        return parcelableSettings;
    }

    @Override
    public final boolean isAllowed() throws RemoteException {
        // No arguments are written, so the remote call receives an empty data parcel apart from
        // what obtainParcel adds.
        final Parcel reply = this.transact(7, this.obtainParcel());
        final int flags = ParcelHelper.FLAGS;
        final boolean allowed = reply.readInt() != 0;
        reply.recycle();
        return allowed;
    }
}
