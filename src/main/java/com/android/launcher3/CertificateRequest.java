package com.android.launcher3;

/** A certificate lookup request; answered by a ParcelableSettings. */
public abstract class CertificateRequest extends AbstractSafeParcelable {
}
