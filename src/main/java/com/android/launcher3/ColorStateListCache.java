/*
 * Shared statics for caching inflated colour state lists: a per-thread scratch TypedValue, a lock
 * object, and a weak-keyed map from a (Resources, Theme) pair to int-keyed entries. Each entry
 * carries the configuration it was built under.
 */
package com.android.launcher3;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/** The colour-state-list cache of LauncherCompatHelper.loadColorStateList. */
public final class ColorStateListCache {
    /**
     * Each thread gets its own TypedValue, so threads never share the scratch value; get() returns
     * null until a thread sets its own.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();
    public static final Object cacheLock = new Object();
    /**
     * The keys are weak, so an entry can vanish once nothing else holds its key object, and a
     * missing entry has to be treated as a cache miss.
     */
    public static final WeakHashMap<ColorStateListCacheKey, SparseArray<ColorStateListEntry>> colorStateCache =
            new WeakHashMap<>(0);

    private ColorStateListCache() {
    }

    /** The cache key: one Resources with one Theme. */
    public static final class ColorStateListCacheKey {
        public final Resources resources;
        public final Resources.Theme theme;

        public ColorStateListCacheKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            // A null theme matches only another null theme; resources is compared with equals and
            // must not be null.
            return o instanceof ColorStateListCacheKey
                    && resources.equals(((ColorStateListCacheKey) o).resources)
                    && Objects.equals(theme, ((ColorStateListCacheKey) o).theme);
        }

        @Override
        public int hashCode() {
            return Objects.hash(resources, theme);
        }
    }

    /** A cached list with the configuration it was inflated under. */
    public static final class ColorStateListEntry {
        public final ColorStateList value;
        public final Configuration configuration;

        public ColorStateListEntry(ColorStateList value, Configuration configuration) {
            this.value = value;
            // The configuration is copied, so later changes to the caller's Configuration leave
            // the recorded one unchanged.
            this.configuration = new Configuration(configuration);
        }
    }

    public static final class Api23Impl {
        private Api23Impl() {
        }

        /**
         * Resources.getColorStateList with a theme argument needs API 23.
         */
        public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
            return resources.getColorStateList(id, theme);
        }
    }
}
