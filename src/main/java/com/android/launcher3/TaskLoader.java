/*
 * Wraps the store opener in a Helper that opens the store on the first ensureInitialized call.
 */
package com.android.launcher3;

import java.util.concurrent.Callable;

/** Owns a cache store that is opened on first use. */
public final class TaskLoader {
    public final Helper helper;

    public TaskLoader(Callable<CacheStore> opener) {
        this.helper = new Helper(opener);
    }

    /** Opens the store once, on the first call of ensureInitialized. */
    public static final class Helper {
        private final Callable<CacheStore> opener;
        public volatile CacheStore cacheStore;

        Helper(Callable<CacheStore> opener) {
            this.opener = opener;
        }

        /**
         * synchronized makes concurrent first calls open the store once; volatile lets reads
         * outside the lock see the stored value.
         */
        public synchronized void ensureInitialized() {
            if (cacheStore == null) {
                try {
                    cacheStore = opener.call();
                } catch (Exception e) {
                    // A failed open leaves cacheStore null, so the next call tries again.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
