package com.android.launcher3;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

/**
 * Immutable settings value written to a Parcel with numbered fields.
 */
public final class ParcelableSettings extends AbstractSafeParcelable {
    /**
     * Creator that is used whenever parcel is deserialized
     */
    public static final Parcelable.Creator<ParcelableSettings> CREATOR =
            new ParcelableSettingsCreator();

    public final boolean enabled;

    @Nullable
    public final String label;

    public final int index;

    public ParcelableSettings(boolean enabled, String label, int index) {
        this.enabled = enabled;
        this.label = label;
        // The stored index is one less than what IndexMapping.toIndex returns, not the argument as
        // passed.
        this.index = IndexMapping.toIndex(index) - 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written inside an object header that is closed at the end.
        int start = ParcelWriter.beginObjectHeader(out, 20293);
        // Ids 1 to 3 tag each field in the parcel; changing them changes the written layout.
        ParcelWriter.writeBoolean(out, 1, this.enabled);
        ParcelWriter.writeString(out, 2, this.label);
        ParcelWriter.writeInt(out, 3, this.index);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
