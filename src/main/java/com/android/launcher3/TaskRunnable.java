package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.android.quickstep.OtherActivityTouchConsumer;
import com.android.quickstep.WindowTransformSwipeHandler;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A single Runnable whose type selects the work. The receiver and both arguments are cast per
 * type, so a mismatched combination throws ClassCastException in run.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object arg1;
    public final Object arg2;

    @Override
    public final void run() {
        int i = this.type;
        int shouldLoad = 1;
        switch (i) {
            case 0:
                EmojiCompatInitializer.zSJ9CrfZ5CdeGwiC loader = (EmojiCompatInitializer.zSJ9CrfZ5CdeGwiC) this.receiver;
                androidx.emoji2.text.zSJ9CrfZ5CdeGwiC.SsKR5czXeUilIZTbhA4CPJUZLhf loaderCallback = (androidx.emoji2.text.zSJ9CrfZ5CdeGwiC.SsKR5czXeUilIZTbhA4CPJUZLhf) this.arg1;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg2;
                Objects.requireNonNull(loader);
                try {
                    androidx.emoji2.text.FontRequestEmojiCompatConfig config = androidx.emoji2.text.DefaultEmojiCompatConfig.create(loader.oYpTVpPQv9WKrskoMzjLiESNAT);
                    if (config != null) {
                        config.setLoadingExecutor(threadPoolExecutor);
                        config.oYpTVpPQv9WKrskoMzjLiESNAT.oYpTVpPQv9WKrskoMzjLiESNAT(new androidx.emoji2.text.yJa6wS7OqKsLDI4b(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    // This throws inside the try on purpose, so the missing-config case is handled
                    // by the same catch.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    loaderCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                FolderLoader folderLoader = (FolderLoader) this.receiver;
                PendingIconLoader pendingIconLoader = (PendingIconLoader) this.arg1;
                ItemIconRequest itemIconRequest = (ItemIconRequest) this.arg2;
                Objects.requireNonNull(folderLoader);
                if (pendingIconLoader != null) {
                    boolean lowRank = itemIconRequest.rank <= -100;
                    int flags = itemIconRequest.flags;
                    // The async load is skipped when rank is -100 or lower, or when bit 1 is set
                    // without bit 16. Example: flags 17 loads and flags 1 does not. loadIcon below
                    // always runs.
                    if (lowRank || ((flags & 1) != 0 && (flags & 16) != 16)) {
                        shouldLoad = 0;
                    }
                    if (shouldLoad != 0) {
                        new AsyncIconLoadTask(pendingIconLoader, itemIconRequest).executeOnExecutor(LauncherUtils.backgroundExecutor, new Void[0]);
                    }
                }
                folderLoader.loadIcon(itemIconRequest);
                return;
            case 2:
                FolderLoader folderLoader2 = (FolderLoader) this.receiver;
                Iterable<ItemInfo> iterable = (Iterable) this.arg1;
                FolderLoader.LoadListener loadListener = (FolderLoader.LoadListener) this.arg2;
                Objects.requireNonNull(folderLoader2);
                // Items are deleted one at a time, and the listener is notified after each one. So
                // n items give n onUpdate calls, and an empty iterable gives none.
                for (ItemInfo itemInfo : iterable) {
                    folderLoader2.context.getContentResolver().delete(LauncherContentUris.getItemUri(itemInfo.id), null, null);
                    LauncherDatabaseHelper launcherDatabaseHelper = folderLoader2.databaseHelper;
                    Context context = folderLoader2.context;
                    ItemInfo[] itemInfoArr = {itemInfo};
                    synchronized (launcherDatabaseHelper) {
                        launcherDatabaseHelper.removeItems(context, Arrays.asList(itemInfoArr));
                    }
                    loadListener.onUpdate();
                }
                return;
            case 3:
                OtherActivityTouchConsumer.onSwipeHandlerCreated((OtherActivityTouchConsumer) this.receiver, (CountDownLatch) this.arg1, (WindowTransformSwipeHandler) this.arg2);
                return;
            case 4:
                ((ServiceConnection) this.receiver).onServiceConnected((ComponentName) this.arg1, ((ServiceConnectionHolder.ServiceEntry) this.arg2).binder);
                return;
            // This covers every type other than 0 to 4. The binder is written to slot 0 of the
            // array. On failure the error is logged and the slot keeps its previous value.
            default:
                IpcClient ipcClient = (IpcClient) this.receiver;
                IBinder[] iBinderArr = (IBinder[]) this.arg1;
                Intent intent = (Intent) this.arg2;
                IpcClient ipcClient2 = IpcClient.INSTANCE;
                Objects.requireNonNull(ipcClient);
                try {
                    iBinderArr[0] = ipcClient.connect(intent);
                    return;
                } catch (Exception e) {
                    ErrorLogger.log("IPC", e);
                    return;
                }
        }
    }

    /**
     * The type is the last constructor argument, unlike the field order.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.receiver = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }
}
