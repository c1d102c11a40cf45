/*
 * Pins describeContents to 0, meaning no file descriptors; final, so no subclass overrides it.
 */
package com.android.launcher3;

import android.os.Parcelable;

/** A Parcelable written field by field through ParcelWriter. */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
