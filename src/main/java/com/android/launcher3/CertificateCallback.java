package com.android.launcher3;

import android.os.IInterface;

/** The binder handed to the certificate service with a verification. */
public interface CertificateCallback extends IInterface {
}
