package com.android.launcher3;

/** A source of bytes. */
public interface ByteSource {
}
