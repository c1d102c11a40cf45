package com.android.launcher3;

/** The event transport's uploader. */
public class SettingsState {
    /** The store whose events are uploaded, per context. */
    public DatabaseConstants entryStore;
}
