package com.android.launcher3;

/** The certificate to verify, sent with its callback. */
public abstract class CertificateInfo extends AbstractSafeParcelable {
}
