/*
 * EmojiCompat calls load, and each call makes a new executor and queues one TaskRunnable with this
 * loader, the callback and that executor. ShutdownCallback forwards onLoaded or onFailed to the
 * real callback and shuts the executor down in a finally block, so the thread is released even
 * when the callback throws.
 */
package com.android.launcher3;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the emoji metadata of the device's default emoji font (TaskRunnable type 0) on a thread of
 * its own, which stops once the result is handed on.
 */
public class BackgroundEmojiLoader implements EmojiCompat.MetadataRepoLoader {
    public final Context context;

    public BackgroundEmojiLoader(Context context) {
        // The application context keeps the loader, which EmojiCompat holds on to, from keeping an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        // With no core threads and at most one, the pool starts a single thread for the task, and
        // the unbounded deque makes any further task wait rather than start a second thread; if
        // shutdown never came, the idle thread would still end after 15 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
        executor.execute(new TaskRunnable(this, callback, executor, 0));
    }

    /** Hands the result on to the loader's callback, then stops the loading thread. */
    public static class ShutdownCallback extends EmojiCompat.MetadataRepoLoaderCallback {
        private final EmojiCompat.MetadataRepoLoaderCallback callback;
        private final ThreadPoolExecutor executor;

        public ShutdownCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public void onLoaded(MetadataRepo metadataRepo) {
            try {
                callback.onLoaded(metadataRepo);
            } finally {
                // shutdown lets a running task finish but accepts no new ones.
                executor.shutdown();
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            try {
                callback.onFailed(throwable);
            } finally {
                executor.shutdown();
            }
        }
    }
}
