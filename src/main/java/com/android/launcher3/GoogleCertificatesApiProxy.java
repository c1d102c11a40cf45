package com.android.launcher3;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes and argument order must match the remote interface named in the constructor.
 */
public final class GoogleCertificatesApiProxy extends BaseProxy implements GoogleCertificatesApi {

    public GoogleCertificatesApiProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertificate(final CertificateInfo certificateInfo, final CertificateCallback certificateCallback) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        final int flags = ParcelHelper.FLAGS;
        // Non-null marker followed by the parcelable itself
        obtainParcel.writeInt(1);
        // The certificate info is written with flags 0, after its non-null marker.
        certificateInfo.writeToParcel(obtainParcel, 0);
        // The callback binder must follow the certificate info, in that order.
        ParcelHelper.writeStrongInterface(obtainParcel, certificateCallback);
        final Parcel transact = this.transact(5, obtainParcel);
        // Any nonzero reply int means true. The reply is read before it is recycled.
        final boolean allowed = transact.readInt() != 0;
        transact.recycle();
        return allowed;
    }

    @Override
    public final ParcelableSettings queryCertificates(final CertificateRequest certificateRequest) throws RemoteException {
        final Parcel obtainParcel = obtainParcel();
        final int flags = ParcelHelper.FLAGS;
        obtainParcel.writeInt(1);
        certificateRequest.writeToParcel(obtainParcel, 0);
        final Parcel transact = this.transact(6, obtainParcel);
        final ParcelableSettings parcelableSettings = ParcelHelper.createParcelable(transact, ParcelableSettings.CREATOR);
        transact.recycle();
        return parcelableSettings;
    }

    @Override
    public final boolean isAllowed() throws RemoteException {
        // No arguments are written beyond what obtainParcel provides.
        final Parcel transact = this.transact(7, this.obtainParcel());
        final int flags = ParcelHelper.FLAGS;
        final boolean allowed = transact.readInt() != 0;
        transact.recycle();
        return allowed;
    }
}
