/*
 * Declares the image loader's bitmap memory cache, with lookup by key, storing with a sampled flag
 * and a size, and a check for each bitmap whether it should be cached.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

/** The image loader's bitmap memory cache. */
public interface BitmapCache {
    MemoryCacheStore.Api23Impl getBitmap(CacheKey key);

    void putBitmap(CacheKey key, Bitmap bitmap, boolean isSampled, int size);

    boolean shouldCacheBitmap(Bitmap bitmap);

    /** The result of a release that completed with the given value. */
    ReleaseRequest toReleaseRequest(Object value);
}
