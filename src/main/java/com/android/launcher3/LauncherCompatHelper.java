/*
 * Gathers helpers for an Android launcher: theme-aware loading of drawables and color state lists,
 * wallpaper access that depends on storage permission, and debug strings for coroutine
 * continuations. Instances also act as a log gate under a fixed tag, a bitmap cache that keeps
 * nothing, a stack trace compressor and a value source reading a metric count. Three instances are
 * built eagerly when the class loads and share no per-instance state, since the class declares no
 * instance fields.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.HashMap;
import java.util.WeakHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.internal.DispatchedContinuation;

import projekt.launcher.R;

@SuppressLint("RestrictedAPI")
public class LauncherCompatHelper implements StackTraceCompressor, BitmapCache, MemoryCallbacks, ValueSource {

    public static final LauncherCompatHelper sharedInstance = new LauncherCompatHelper();
    public static final LauncherCompatHelper alternateInstance = new LauncherCompatHelper();
    public static final LauncherCompatHelper fallbackInstance = new LauncherCompatHelper();

    /**
     * When passed to obtainStyledAttributes, the order of these entries fixes the indices used to
     * read the returned TypedArray, so reordering them changes which attribute each index means.
     */
    public static final int[] fabAttrs = {R.attr.fab_expandDirection,
            R.attr.fab_forceWhiteAddIcon, R.attr.fab_labelStyle,
            R.attr.fab_labelsPosition};

    public static final int[] fabTitleAttrs = {R.attr.fab_title};

    public LauncherCompatHelper() {}

    public LauncherCompatHelper(ByteSource source, byte[] bytes) {
        // Touches SharedState so that it is initialized.
        Object o = SharedState.current;
    }

    public static final String toIdentityHex(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }

    /**
     * Unlike loadDrawable, this never returns null; a missing drawable becomes an
     * IllegalStateException whose message carries the resource id.
     */
    public static final Drawable requireDrawable(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Drawable drawable = loadDrawable(context, resId);
        if (drawable != null) {
            return drawable;
        }
        throw new IllegalStateException(Intrinsics.stringPlus("Invalid resource ID: ", resId).toString());
    }

    public static final String getSimpleClassName(Object instance) {
        return instance.getClass().getSimpleName();
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Looks in a cache keyed by this Resources and Theme pair before inflating; a hit counts only
     * if it was stored under a configuration equal to the current one, so a rotation or locale
     * change forces a fresh inflate.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThreadLocal<TypedValue> threadLocal = ColorStateListCache.tempTypedValue;
        ColorStateListCache.ColorStateListCacheKey key = new ColorStateListCache.ColorStateListCacheKey(resources, theme);
        Object lock = ColorStateListCache.cacheLock;
        ColorStateList inflated = null;
        ColorStateList colorStateList;
        // The labeled block lets a valid hit break out with its value while the lock is released
        // normally.
        lookup:
        {
            synchronized (lock) {
                SparseArray<ColorStateListCache.ColorStateListEntry> entries = ColorStateListCache.colorStateCache.get(key);
                if (entries != null && entries.size() > 0) {
                    ColorStateListCache.ColorStateListEntry entry = entries.get(resId);
                    if (entry != null) {
                        if (entry.configuration.equals(resources.getConfiguration())) {
                            colorStateList = entry.value;
                            break lookup;
                        }
                        // Stale entries are dropped here so the map does not keep lists built for
                        // an old configuration.
                        entries.remove(resId);
                    }
                }
                colorStateList = null;
            }
        }
        if (colorStateList == null) {
            ThreadLocal<TypedValue> typedValueHolder = ColorStateListCache.tempTypedValue;
            // Reuses one TypedValue per thread instead of allocating one on each call.
            TypedValue typedValue = typedValueHolder.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                typedValueHolder.set(typedValue);
            }
            // The final true resolves references, so an attribute pointing at a color yields the
            // color's own type.
            resources.getValue(resId, typedValue, true);
            int type = typedValue.type;
            // Plain color values (types 28 to 31) have no XML to inflate.
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                XmlResourceParser xml = resources.getXml(resId);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
                } catch (Exception e) {
                    // Failure is not rethrown; inflated stays null and the framework branch below
                    // loads the list instead.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            // Only lists inflated here are cached; results from the framework branches are
            // returned without being stored.
            if (inflated != null) {
                synchronized (ColorStateListCache.cacheLock) {
                    WeakHashMap<ColorStateListCache.ColorStateListCacheKey, SparseArray<ColorStateListCache.ColorStateListEntry>> cache = ColorStateListCache.colorStateCache;
                    SparseArray<ColorStateListCache.ColorStateListEntry> entries = cache.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        cache.put(key, entries);
                    }
                    // The entry records the configuration current at insert time, which the lookup
                    // above compares against later.
                    entries.append(resId, new ColorStateListCache.ColorStateListEntry(inflated, key.resources.getConfiguration()));
                    colorStateList = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the framework call takes the theme, so themed attributes resolve;
                // the older overload below has no theme.
                colorStateList = ColorStateListCache.Api23Impl.getColorStateList(resources, resId, theme);
            } else {
                colorStateList = resources.getColorStateList(resId);
            }
        }
        return colorStateList;
    }

    /**
     * Returns null without storage read permission; otherwise a static wallpaper, which has no
     * WallpaperInfo, comes from getDrawable, and a live wallpaper is shown by the thumbnail its
     * info loads.
     */
    public static final Bitmap getWallpaperBitmap(Context context) {
        Drawable drawable;
        Intrinsics.checkNotNullParameter(context, "context");
        if (!hasStoragePermission(context)) {
            return null;
        }
        WallpaperManager instance = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
        if (wallpaperInfo == null) {
            drawable = instance.getDrawable();
        } else {
            Intrinsics.checkNotNull(wallpaperInfo);
            drawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
        }
        return NavigationUtils.toBitmap(drawable);
    }

    /**
     * True only when a live wallpaper is set, because getWallpaperInfo is null for a static image.
     */
    public static final boolean hasWallpaper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Dispatched continuations print their own text; any other continuation becomes its toString
     * plus "@" and its identity hash in hex.
     */
    public static final String safeToString(Continuation continuation) {
        Object success;
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        try {
            success = continuation + "@" + toIdentityHex(continuation);
        } catch (Throwable th) {
            // A throwing toString is captured as a failure value instead of escaping the caller.
            success = ResultKt.createFailure(th);
        }
        // Falls back to the class name when toString() failed.
        if (success instanceof Result.Failure) {
            success = continuation.getClass().getName() + "@" + toIdentityHex(continuation);
        }
        return (String) success;
    }

    public static final boolean hasStoragePermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void logDebug(String message) {
        if (isLogLevelEnabled(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }

    public void logVerbose(String message) {
        if (isLogLevelEnabled(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    public void logWarning(String message, Throwable th) {
        if (isLogLevelEnabled(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, th);
        }
    }

    /**
     * Levels from INFO upward always pass; DEBUG (3) and VERBOSE (2) fall below INFO (4) and pass
     * only if the tag is loggable at that level, while WARN (5) always passes.
     */
    public boolean isLogLevelEnabled(int level) {
        return Log.INFO <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    @Override
    public ReleaseRequest toReleaseRequest(Object value) {
        // The cast fails on any non-null argument that is not Void; the result is always a request
        // built from TRUE.
        Void unused = (Void) value;
        return ResultFactory.of(Boolean.TRUE);
    }

    @Override
    public MemoryCacheStore.Api23Impl getBitmap(CacheKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    public void applyPosition(EdgeTracker target, float previousEdgeTouchY, float currentEdgeTouchY) {
        throw null;
    }

    @Override
    public void onTrimLevel(int level) {
    }

    @Override
    public boolean shouldCacheBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return false;
    }

    @Override
    public void putBitmap(CacheKey key, Bitmap bitmap, boolean isSampled, int size) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
    }

    // Collapses repeated call sequences, keeping at most ten repetitions of each.
    @Override
    public StackTraceElement[] compressStackTrace(StackTraceElement[] stackTrace) {
        // Maps each element to the index where it was last seen; the gap from there to the current
        // index is the candidate window length for a repeat.
        HashMap lastIndexByElement = new HashMap();
        StackTraceElement[] buffer = new StackTraceElement[stackTrace.length];
        int size = 0;
        int numRepeats = 1;
        int index = 0;
        while (index < stackTrace.length) {
            StackTraceElement element = stackTrace[index];
            Integer lastSeen = (Integer) lastIndexByElement.get(element);
            int next;
            boolean isRepeating = false;
            if (lastSeen != null) {
                int lastIndex = lastSeen;
                int windowSize = index - lastIndex;
                // The bounds check keeps the window comparison inside the array; a window that
                // would run past the end is treated as no repeat.
                if (index + windowSize <= stackTrace.length) {
                    int j = 0;
                    while (true) {
                        if (j >= windowSize) {
                            isRepeating = true;
                            break;
                        } else if (!stackTrace[lastIndex + j].equals(stackTrace[index + j])) {
                            break;
                        } else {
                            j++;
                        }
                    }
                }
            }
            // For A,B,A,B,A,B,C: at index 2, A was last seen at 0, the window is 2 and it matches,
            // so A,B is copied and index jumps to 4; the same happens at 4, then C is copied,
            // giving size 7.
            if (isRepeating) {
                int repeatLength = index - lastSeen.intValue();
                // numRepeats counts copies of the current window, starting at 1 for its first
                // occurrence; after ten copies further matching windows are skipped, which is the
                // only way size drops below the input length.
                if (numRepeats < 10) {
                    System.arraycopy(stackTrace, index, buffer, size, repeatLength);
                    size += repeatLength;
                    numRepeats++;
                }
                // Subtracting one offsets the increment below, so scanning resumes just past the
                // matched window.
                next = index + repeatLength - 1;
            } else {
                buffer[size] = stackTrace[index];
                size++;
                next = index;
                // Any element outside a repeat resets the count, so a later run of the same window
                // may again keep up to ten copies.
                numRepeats = 1;
            }
            // Only the element at the window start is re-recorded; the others keep their earlier
            // indices.
            lastIndexByElement.put(element, Integer.valueOf(index));
            index = next + 1;
        }
        StackTraceElement[] trimmed = new StackTraceElement[size];
        System.arraycopy(buffer, 0, trimmed, 0, size);
        // When nothing was dropped the input array itself is returned, not the copy.
        return size < stackTrace.length ? trimmed : stackTrace;
    }

    @Override
    public Object getCurrentValue() {
        ExecutionScope scope = ExecutionScopes.DEFAULT;
        // The metric's count is cast to int before boxing.
        return Integer.valueOf((int) MetricsHolder.metric.getCurrentValue().getCount());
    }
}
