/*
 * Static helpers that send launcher items where they lead. For a package name, one path opens its
 * Play Store page directly, and the other shows a themed alert whose search and clean buttons hand
 * the view, launcher and package to click listeners. Folder icons either open their folder or, for
 * a mask folder, launch the mask shortcut through the folder's preview view. Every item launch
 * goes through startItemIntent, which resolves the intent and passes it to the launcher's
 * startActivitySafely.
 */
package com.android.launcher3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import android.view.ContextThemeWrapper;

public final class PromiseHelper {
    public static final int NONE = 0;

    public static void showAbandonedPromiseDialog(View view, StatefulLauncher launcher, String packageName, boolean openStoreDirectly) {
        // With openStoreDirectly set, no dialog is built.
        if (openStoreDirectly) {
            openPlayStore(view, launcher, packageName);
            return;
        }

        // The dark or light AppCompat alert theme is picked from the launcher's isMainColorDark
        // attribute so the dialog matches the main color.
        int theme = NavigationUtils.isDarkTheme(launcher, R.attr.isMainColorDark) ?
                R.style.Theme_AppCompat_Dialog_Alert
                : R.style.Theme_AppCompat_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(launcher, theme));
        builder.setTitle(R.string.abandoned_promises_title);
        builder.setMessage(R.string.abandoned_promise_explanation);
        builder.setPositiveButton(R.string.abandoned_search,
                new SettingsClickListener(view, launcher, packageName, 0));
        builder.setNeutralButton(R.string.abandoned_clean_this,
                new DialogClickListener(launcher, packageName, 0));
        AlertDialog alertDialog = builder.create();
        ((ProjektLauncher)launcher).applyDialogTheme(alertDialog);
        alertDialog.show();
    }

    public static void openPlayStore(View view, StatefulLauncher launcher, String packageName) {
        // The view's tag must be an ItemInfo; it is passed along with the view so the launch is
        // tied to that item.
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        launcher.getPackageManager();
        LauncherAppsCompat.getInstance(launcher);
        // FLAG_ACTIVITY_NEW_TASK starts the store page in its own task, and the URL is the details
        // link with the raw package name appended.
        launcher.startActivitySafely(view, new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id="
                        + packageName)), itemInfo);
    }

    /**
     * Opens the folder of the given FolderIcon. A mask folder that was not launched
     * from its mask starts the mask shortcut instead.
     */
    public static void openFolderOrPreview(View v, boolean wplusLaunchedFromMask) {
        FolderIcon folderIcon = (FolderIcon) v;
        Folder folder = folderIcon.folder;
        FolderInfo info = folder.info;
        // A mask folder opened by a tap, not from its mask, launches the mask shortcut instead of
        // opening.
        if (info.isMask && !wplusLaunchedFromMask) {
            ShortcutInfo maskShortcut = info.maskInfo.getMaskShortcut();
            View previewView = folder.previewView;
            // The preview view's tag is swapped to the shortcut for the launch, then set back to
            // the folder info so the view keeps its usual tag.
            previewView.setTag(maskShortcut);
            startItemIntent(previewView, (ItemInfo)previewView.getTag(), StatefulLauncher.getInstance(v.getContext()));
            previewView.setTag(info);
        } else if (!folder.isOpen && !folder.isAnimating) {
            folder.open();
        }
    }

    /**
     * Launches the intent of the given item. Shortcuts with status flag 16 and a VIEW
     * intent are started without a fixed package.
     */
    public static void startItemIntent(View view, ItemInfo itemInfo, StatefulLauncher launcher) {
        Intent intent;
        // An IntentProvider builds its intent for this launcher; other items use their stored
        // intent.
        if (itemInfo instanceof IntentProvider) {
            intent = ((IntentProvider) itemInfo).getIntentFor(launcher);
        } else {
            intent = itemInfo.getIntent();
        }
        if (intent == null) {
            throw new IllegalArgumentException(
                    "Input must have a valid intent");
        }
        if (itemInfo instanceof ShortcutInfo
                && ((ShortcutInfo) itemInfo).hasStatusFlag(16)
                && Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The intent is copied before clearing its package so the item's own stored intent is
            // not changed.
            intent = new Intent(intent);
            intent.setPackage(null);
        }
        launcher.startActivitySafely(view, intent, itemInfo);
    }
}
