/*
 * ResolverObserver turns one Settings.Secure integer into a boolean callback. A subclass calls
 * register with a key; after that, each change to that key's URI makes onChange read the value
 * again and pass it to onSettingChanged. Change notices arrive through the main-looper handler.
 */
package com.android.launcher3;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/** Observers of the system settings. */
public final class SettingsObservers {
    private SettingsObservers() {
    }

    /**
     * Watches one Settings.Secure key and reports whether it is on: a value of 1, or a value that
     * is missing or not a number.
     */
    public abstract static class ResolverObserver extends android.database.ContentObserver {
        public final ContentResolver resolver;
        private String key;

        public ResolverObserver(ContentResolver resolver) {
            super(new Handler(Looper.getMainLooper()));
            this.resolver = resolver;
        }

        /** Starts watching the key and reports its value at once. */
        public void register(String key) {
            this.key = key;
            resolver.registerContentObserver(Settings.Secure.getUriFor(key), false, this);
            // Called directly, so the subclass gets the current value at once, on the calling
            // thread, before any change occurs.
            onChange(true);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The key is set only by register, so this relies on register having run. Example: a
            // stored 0 or 2 reports false.
            onSettingChanged(Settings.Secure.getInt(resolver, key, 1) == 1);
        }

        public abstract void onSettingChanged(boolean enabled);
    }
}
