package com.android.launcher3;

/** ConfigMessage or its builder. */
public interface ConfigMessageOrBuilder extends LiteMessageOrBuilder {
}
