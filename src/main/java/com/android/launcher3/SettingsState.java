package com.android.launcher3;

/** The event transport's uploader. */
public class SettingsState {
}
