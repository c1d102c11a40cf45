/*
 * EmojiCompat calls load with a callback. The loader stores the callback under mLock, creates its
 * executor the first time, and queues a TaskRunnable on it. retrieveFontInfo gets the font through
 * FontsContractCompat. cleanUp clears the callback and stops the executor, and mLock guards both
 * fields, so load and cleanUp can run on different threads.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads emoji metadata from the downloadable font that a FontRequest names; the font is fetched
 * and read on a thread of its own (TaskRunnable's target type 1).
 */
public class EmojiFontLoader implements EmojiCompat.MetadataRepoLoader {
    public final Context mContext;
    public final FontRequest request;
    public final Object mLock = new Object();
    /** The caller waiting for the metadata; null once the load has ended. */
    public EmojiCompat.MetadataRepoLoaderCallback mCallback;
    private ThreadPoolExecutor executor;

    public EmojiFontLoader(Context context, FontRequest request) {
        // The application context is stored, so a loader that lives on does not hold an activity.
        this.mContext = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (mLock) {
            // A second load replaces the stored callback, so the earlier caller is no longer
            // reached through this field.
            mCallback = callback;
            if (executor == null) {
                // No core threads, at most one thread and an unbounded queue: tasks run one at a
                // time in order. The thread ends after 15 idle seconds.
                executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
            }
            executor.execute(new TaskRunnable(this, 1));
        }
    }

    /** The first font of the request's family; throws when the provider finds none. */
    public FontsContractCompat.FontInfo retrieveFontInfo() throws PackageManager.NameNotFoundException {
        // fetchFonts queries the font provider synchronously and blocks its caller. Passing null
        // means the query cannot be cancelled. It throws NameNotFoundException when the provider's
        // package is missing.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(mContext, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font is used; any others in the family are ignored.
        return fonts[0];
    }

    /** Ends the load: the callback is dropped and the loading thread stops. */
    public void cleanUp() {
        synchronized (mLock) {
            mCallback = null;
            if (executor != null) {
                // shutdown lets a queued or running task finish. Clearing the field makes a later
                // load build a new executor.
                executor.shutdown();
                executor = null;
            }
        }
    }
}
