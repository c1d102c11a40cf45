package com.android.launcher3;

/** ThemeSettings or its builder. */
public interface ThemeSettingsOrBuilder extends LiteMessageOrBuilder {
}
