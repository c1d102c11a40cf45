package com.android.launcher3;

/** The key of a bitmap in the image loader's memory cache. */
public interface CacheKey {
}
