/*
 * Binder interface of the remote certificate check service; every call crosses processes and
 * throws RemoteException when the remote side fails or dies.
 */
package com.android.launcher3;

import android.os.IInterface;
import android.os.RemoteException;

/** The Play-services certificate check service. */
public interface GoogleCertificatesApi extends IInterface {
    boolean verifyCertificate(CertificateInfo certificateInfo, CertificateCallback callback) throws RemoteException;

    ParcelableSettings queryCertificates(CertificateRequest request) throws RemoteException;

    boolean isAllowed() throws RemoteException;
}
