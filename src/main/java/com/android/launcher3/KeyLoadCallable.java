/*
 * Queries the loader's cache store for the value stored under a key, path and locale, first making
 * sure the loader's helper is initialized so its store is in place before it is read.
 */
package com.android.launcher3;

import java.util.concurrent.Callable;

public final class KeyLoadCallable implements Callable {
    public final TaskLoader source;
    public final String key;
    public final String path;
    public final String locale;

    public KeyLoadCallable(TaskLoader source, String key, String path, String locale) {
        this.source = source;
        this.key = key;
        this.path = path;
        this.locale = locale;
    }

    @Override
    public final Object call() {
        this.source.helper.ensureInitialized();
        CacheStore cacheStore = this.source.helper.cacheStore;
        ThreadGuard.checkNotNull(cacheStore);
        return cacheStore.query(this.key, this.path, this.locale);
    }
}
