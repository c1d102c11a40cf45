package com.android.launcher3;

/** A lite message or its builder. */
public interface LiteMessageOrBuilder {
}
