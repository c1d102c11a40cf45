/*
 * Wraps one SharedPreferences with getters and setters for two booleans, whose keys are decoded
 * once when the class loads and shared by every instance. Both flags read false until written.
 * Each setter calls commit, which writes synchronously, so the value is on disk once it returns
 * and the calling thread waits for the write. setRequestFailed and setStatusMismatch are aliases
 * of the two setters.
 */
package com.android.launcher3;

import android.content.SharedPreferences;

/**
 * The plus licence state, kept in the settings file: whether the last verification request
 * failed (the settings offer a retry) and whether the verified status did not match. The two
 * flags are stored under the hidden keys that the settings activity reads; nothing here grants plus.
 */
public final class AppSettings {
    private static final String REQUEST_FAILED = EncodedStrings.decode(-6979912028704L);
    private static final String STATUS_MISMATCH = EncodedStrings.decode(-7284854706720L);

    private final SharedPreferences preferences;

    public AppSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean getHasPlusVerificationError() {
        return preferences.getBoolean(REQUEST_FAILED, false);
    }

    public void setHasPlusVerificationError(boolean error) {
        preferences.edit().putBoolean(REQUEST_FAILED, error).commit();
    }

    public boolean getPlusVerificationFailed() {
        return preferences.getBoolean(STATUS_MISMATCH, false);
    }

    public void setPlusVerificationFailed(boolean failed) {
        preferences.edit().putBoolean(STATUS_MISMATCH, failed).commit();
    }

    public void setRequestFailed(boolean failed) {
        setHasPlusVerificationError(failed);
    }

    public void setStatusMismatch(boolean mismatch) {
        setPlusVerificationFailed(mismatch);
    }
}
