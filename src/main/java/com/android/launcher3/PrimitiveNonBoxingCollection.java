package com.android.launcher3;

/** Marks a list that stores primitives unboxed. */
public interface PrimitiveNonBoxingCollection {
}
