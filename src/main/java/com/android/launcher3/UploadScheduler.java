package com.android.launcher3;

/** The event transport's upload scheduler. */
public class UploadScheduler {
}
