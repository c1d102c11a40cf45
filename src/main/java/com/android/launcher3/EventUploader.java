package com.android.launcher3;

/** The event transport's uploader. */
public class EventUploader {
    /** The store whose events are uploaded, per context. */
    public DatabaseConstants entryStore;
    /** The store's client metrics, reset after they were uploaded. */
    public DatabaseQueryHelper loader;
}
