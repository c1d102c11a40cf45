/*
 * Runs one of many unrelated launcher jobs, chosen by an integer type whose meaning depends on
 * which constructor built the instance. The four-argument form keeps a receiver and two arguments
 * and serves emoji metadata loading, icon loading, item deletion, service-connection forwarding
 * and IPC connects. The (target, type) form keeps one target and serves menu rebuilding, font
 * loading, idle socket eviction and activity follow-ups. Each case casts its objects at run time,
 * so the caller must pass the types that case expects or a ClassCastException follows.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.android.quickstep.OtherActivityTouchConsumer;
import com.android.quickstep.WindowTransformSwipeHandler;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import com.android.quickstep.views.OverviewPanel;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import projekt.launcher.App;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.IntroActivity;
import projekt.launcher.activities.backupreset.RestoreActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.provider.FontsContractCompat;
import com.android.launcher3.AppListUtils;

public final class TaskRunnable implements Runnable {
    /**
     * The same number picks a different case in each constructor form, e.g. 0 is emoji loading in
     * one and menu rebuilding in the other.
     */
    public final int type;
    /**
     * The receiver and the two args are filled only by the four-argument constructor; each case
     * gives them its own meaning.
     */
    public final Object receiver;
    public final Object arg1;
    public final Object arg2;
    /**
     * Set only by the (target, type) constructor; in the other form it is null.
     */
    public final Object target;
    /** True when made by the (target, type) constructor: run then takes the target's cases. */
    private final boolean targetForm;

    @Override
    public final void run() {
        if (targetForm) {
            runOnTarget();
            return;
        }
        int i = this.type;
        // Stays 1 unless case 1 finds a reason to skip the asynchronous icon load.
        int shouldLoad = 1;
        switch (i) {
            case 0:
                BackgroundEmojiLoader loader = (BackgroundEmojiLoader) this.receiver;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.arg1;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg2;
                Objects.requireNonNull(loader);
                try {
                    // The metadata loader of the config runs on the given executor and reports
                    // through a ShutdownCallback that wraps the caller's callback and that
                    // executor.
                    androidx.emoji2.text.FontRequestEmojiCompatConfig config = androidx.emoji2.text.DefaultEmojiCompatConfig.create(loader.context);
                    if (config != null) {
                        config.setLoadingExecutor(threadPoolExecutor);
                        androidx.emoji2.text.EmojiConfigBridge.getMetadataRepoLoader(config).load(new BackgroundEmojiLoader.ShutdownCallback(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    // The throw goes to the catch below, so a missing font provider is reported
                    // through onFailed like any other error.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    loaderCallback.onFailed(th);
                    // After a failure the executor is shut down, so it accepts no further work.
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
                    // The async load is skipped for a rank at or below -100, or when flag bit 1 is
                    // set without bit 16, e.g. flags 0x1 skip, 0x11 load.
                    if (lowRank || ((flags & 1) != 0 && (flags & 16) != 16)) {
                        shouldLoad = 0;
                    }
                    if (shouldLoad != 0) {
                        new AsyncIconLoadTask(pendingIconLoader, itemIconRequest).executeOnExecutor(AppListUtils.backgroundExecutor, new Void[0]);
                    }
                }
                // loadIcon runs in every case, even when there is no pending loader or the async
                // load was skipped.
                folderLoader.loadIcon(itemIconRequest);
                return;
            case 2:
                FolderLoader deleteLoader = (FolderLoader) this.receiver;
                Iterable<ItemInfo> items = (Iterable) this.arg1;
                FolderLoader.LoadListener loadListener = (FolderLoader.LoadListener) this.arg2;
                Objects.requireNonNull(deleteLoader);
                // For each item the row is deleted through the content resolver, then removed
                // through the database helper, and the listener is notified once per item; an
                // empty iterable deletes nothing and sends no update.
                for (ItemInfo itemInfo : items) {
                    deleteLoader.context.getContentResolver().delete(LauncherContentUris.getItemUri(itemInfo.id), null, null);
                    LauncherDatabaseHelper launcherDatabaseHelper = deleteLoader.databaseHelper;
                    Context context = deleteLoader.context;
                    ItemInfo[] removedItems = {itemInfo};
                    // The lock on the helper keeps this removal from interleaving with other code
                    // that locks the same helper.
                    synchronized (launcherDatabaseHelper) {
                        launcherDatabaseHelper.removeItems(context, Arrays.asList(removedItems));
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
            default:
                // Any type other than 0 to 4 lands here.
                IpcClient ipcClient = (IpcClient) this.receiver;
                IBinder[] binderSlot = (IBinder[]) this.arg1;
                Intent intent = (Intent) this.arg2;
                IpcClient defaultClient = IpcClient.INSTANCE;
                Objects.requireNonNull(ipcClient);
                try {
                    // The binder goes into slot 0 of the one-element array so the caller can read
                    // it; if connect throws, the error is logged and the slot is left unchanged.
                    binderSlot[0] = ipcClient.connect(intent);
                    return;
                } catch (Exception e) {
                    ErrorLogger.log("IPC", e);
                    return;
                }
        }
    }

    public TaskRunnable(Object receiver, Object arg1, Object arg2, int type) {
        this.type = type;
        this.receiver = receiver;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.target = null;
        this.targetForm = false;
    }

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
        this.receiver = null;
        this.arg1 = null;
        this.arg2 = null;
        this.targetForm = true;
    }

    // Evicts the longest idle entry once it is past the keep-alive time or the idle limit is exceeded,
    // otherwise waits until the next entry may expire; stops when the pool has nothing left to watch.
    private final void drainQueue() {
        SocketPool queue = (SocketPool) this.target;
        while (true) {
            long now = System.nanoTime();
            long nextExecutionDelay;
            PooledConnection selected = null;
            boolean evict = false;
            // Under the pool lock, connections with active uses are only counted, and among the
            // idle ones the one idle longest gets the highest score.
            synchronized (queue) {
                selected = null;
                long selectedScore = Long.MIN_VALUE;
                int execCount = 0;
                int delayCount = 0;

                for (PooledConnection each : (ArrayDeque<PooledConnection>) queue.entries) {
                    if (queue.activeUseCount(each, now) > 0) {
                        delayCount++;
                        continue;
                    }
                    execCount++;
                    long score = now - each.idleSinceNanos;
                    if (score > selectedScore) {
                        selected = each;
                        selectedScore = score;
                    }
                }

                // If the longest idle time is under keepAlive and the idle count is within
                // maxIdleCount, the loop waits for the rest of keepAlive, e.g. keepAlive 300s with
                // 120s idle waits 180s. With only busy connections it waits the full keepAlive;
                // otherwise the longest-idle connection is evicted.
                nextExecutionDelay = queue.keepAliveNanos;
                if (selectedScore < nextExecutionDelay && execCount <= queue.maxIdleCount) {
                    if (execCount > 0) {
                        nextExecutionDelay -= selectedScore;
                    } else if (delayCount == 0) {
                        // An empty pool ends the loop, and the running flag is cleared under the
                        // same lock as the scan, so code that locks the pool sees both together.
                        queue.cleanupRunning = false;
                        nextExecutionDelay = -1L;
                    }
                } else {
                    queue.entries.remove(selected);
                    evict = true;
                }
            }
            if (evict) {
                // The socket is closed outside the lock, and a delay of 0 rescans at once in case
                // another connection can also be evicted.
                IoUtils.closeQuietly(selected.socket);
                nextExecutionDelay = 0L;
            }
            if (nextExecutionDelay == -1L) {
                return;
            }
            if (nextExecutionDelay > 0L) {
                // The delay is split for Object.wait(long, int), e.g. 2,500,000 ns becomes 2 ms
                // plus 500,000 ns.
                long millis = nextExecutionDelay / 1000000L;
                long nanos = nextExecutionDelay - (1000000L * millis);
                synchronized (queue) {
                    try {
                        // wait needs the pool's monitor; an interrupt or an early wake only causes
                        // a fresh scan, since the delay is recomputed each pass.
                        queue.wait(millis, (int) nanos);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /** The (target, type) constructor's cases, run by run(). */
    private void runOnTarget() {
            switch (this.type) {
        case 0:
            // Old provided items are removed first, so the snapshot below holds only the toolbar's
            // own items and the new list holds exactly what the host helper added, ready to be
            // removed on the next run.
            MenuHostToolbar toolbar = (MenuHostToolbar) target;
            for (MenuItem item : toolbar.mProvidedMenuItems) {
                Menu menu = toolbar.getMenu();
                int itemId = item.getItemId();
                menu.removeItem(itemId);
            }
            ArrayList<MenuItem> previousItems = toolbar.getCurrentMenuItems();
            toolbar.mMenuHostHelper.onCreateMenu(toolbar.getMenu(), new ToolbarMenuInflater(toolbar.getContext()));
            ArrayList<MenuItem> providedItems = toolbar.getCurrentMenuItems();
            providedItems.removeAll(previousItems);
            toolbar.mProvidedMenuItems = providedItems;
            return;
        case 1:
            EmojiFontLoader loader = (EmojiFontLoader) target;
            synchronized (loader.mLock) {
                // A cleared callback means nobody waits for the result, so nothing is fetched.
                if (loader.mCallback == null) {
                    return;
                }
            }
            try {
                FontsContractCompat.FontInfo fontInfo = loader.retrieveFontInfo();
                int resultCode = fontInfo.getResultCode();
                if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                    synchronized (loader.mLock) {
                    }
                }
                // Any result other than OK goes to the outer catch and is reported through
                // onFailed.
                if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                }
                MetadataRepo metadataRepo;
                try {
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    Context context = loader.mContext;
                    FontsContractCompat.FontInfo[] fonts = new FontsContractCompat.FontInfo[]{fontInfo};
                    Typeface typeface = androidx.core.graphics.TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                    ByteBuffer byteBuffer = androidx.core.graphics.TypefaceCompatUtil.mmap(loader.mContext, null, fontInfo.getUri());
                    // Both the typeface and the mapped font bytes are needed to build the
                    // MetadataRepo.
                    if (byteBuffer == null || typeface == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        metadataRepo = MetadataRepo.create(typeface, byteBuffer);
                    } catch (Throwable th) {
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();
                } catch (Throwable buildFailure) {
                    Trace.endSection();
                    throw buildFailure;
                }
                Trace.endSection();
                // The callback is read and invoked under the lock because it can be cleared there;
                // both outcomes end with cleanUp.
                synchronized (loader.mLock) {
                    EmojiCompat.MetadataRepoLoaderCallback loadedCallback = loader.mCallback;
                    if (loadedCallback != null) {
                        loadedCallback.onLoaded(metadataRepo);
                    }
                }
                loader.cleanUp();
            } catch (Throwable failure) {
                synchronized (loader.mLock) {
                    EmojiCompat.MetadataRepoLoaderCallback failedCallback = loader.mCallback;
                    if (failedCallback != null) {
                        failedCallback.onFailed(failure);
                    }
                }
                loader.cleanUp();
            }
            return;
        case 2:
            PostedActionHost.runPostedAction((PostedActionHost) this.target);
            return;
        case 3:
            DeleteDropTarget deleteDropTarget = (DeleteDropTarget) this.target;
            FolderLoader folderLoader = deleteDropTarget.launcher.folderLoader;
            // Clearing the flag first and then submitting every queued delete lets the held
            // deletions run on the worker; clearing the list means each runs once.
            folderLoader.preparingToUndo = false;
            for (Runnable runnable : (ArrayList<Runnable>) folderLoader.deleteRunnables) {
                folderLoader.workerExecutor.execute(runnable);
            }
            folderLoader.deleteRunnables.clear();
            return;
        case 4:
            PendingTaskCounter counter = (PendingTaskCounter) this.target;
            // The priority changes only when the count reaches zero or below, e.g. 2 goes to 1
            // with no change and 1 goes to 0 lowers it to background.
            int remaining = counter.pendingCount - 1;
            counter.pendingCount = remaining;
            if (remaining <= 0) {
                ThreadPriorityHelper.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return;
            }
            return;
        case 5:
            ((LauncherAppTransitionManagerImpl) this.target).resetTransitionState();
            return;
        case 6:
            Workspace workspace = (Workspace) this.target;
            workspace.updatePageVisibility();
            workspace.refreshChildLayers();
            return;
        case 7:
            DragHandler dragHandler = (DragHandler) this.target;
            StatefulLauncher launcher = dragHandler.launcher;
            // With no launcher the state and the drag listener are left untouched.
            if (launcher == null) {
                return;
            }
            launcher.stateManager.setState(0);
            dragHandler.launcher.dragLayer.setOnDragListener(null);
            return;
        case 8:
            ((OverviewPanel) this.target).resetTaskVisuals();
            return;
        case 9:
            View view = (View) this.target;
            AbstractSnackbar snackbar = ((AbstractSnackbar) view);
            // Close is called only while the snackbar is open.
            if (snackbar.isOpen) {
                snackbar.close(false);
                return;
            }
            return;
        case 10:
            drainQueue();
            return;
        case 11:
            // The activity list is built on the current thread and then handed to the main handler
            // in a DispatchRunnable of type 6.
            List<LauncherActivityInfo> launcherActivities = AppListUtils.getLauncherActivitiesExceptSelf((ActionChooserActivity) this.target);

            ((ActionChooserActivity) this.target).mainHandler.post(new DispatchRunnable((ActionChooserActivity) this.target, launcherActivities, 6));
            return;
        case 12:
            IntroActivity introActivity = (IntroActivity) this.target;
            SharedPreferences.Editor edit = App.Companion.getPrefs().edit();
            // Marks first start as done; apply writes to disk in the background.
            edit.putBoolean("pref_first_start", false);
            edit.apply();
            ActivityIntroBinding binding = introActivity.binding;
            // A binding that was never set throws UninitializedPropertyAccessException, so the
            // throw null after it is never reached.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The menu refresh is posted on the binding's root view to run 200 ms later.
            binding.root.postDelayed(new MenuRefreshAction(introActivity, 9), 200L);
            return;
        case 13:
            RestoreActivity restoreActivity = (RestoreActivity) this.target;
            // The restoring flag is cleared before the completion handler runs.
            RestoreActivity.setRestoring(restoreActivity, false);
            restoreActivity.onRestoreComplete();
            return;
        default:
            ((TouchTracker) this.target).updateState(1);
            return;
    }
    }
        }
