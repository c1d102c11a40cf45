/*
 * One dialog listener serves two dialogs, chosen by kind. For kind 0, the tapped app row becomes a
 * shortcut result: an intent asking the launcher package to start the custom_app action for that
 * package, a label built from the gesture string, and the app's icon resource, all handed to the
 * chooser activity. For any other kind, a drawer folder is created, added to the fragment and
 * saved. Any throwable leaves onClick unchanged through rethrow.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.widget.EditText;

import projekt.launcher.R;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * Click handler whose meaning of source and target depends on kind: 0 expects an AppPickerAdapter
 * and an ActionChooserActivity, any other value a DrawerFolderFragment and an EditText. Mismatched
 * objects fail with ClassCastException.
 */
public final class ShortcutOrFolderDialogHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object source;
    public final Object target;

    public ShortcutOrFolderDialogHandler(Object source, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // default is written first, but it is still chosen only when kind is not 0, because
            // case order does not matter in Java.
            switch (kind) {
                default: {
                    DrawerFolderFragment fragment = (DrawerFolderFragment) source;
                    EditText input = (EditText) target;

                    DrawerFolderInfo folder = new DrawerFolderInfo();
                    // The title is taken as typed, so an empty input still creates a folder.
                    folder.setTitle(input.getText().toString());

                    // The folder is added to the list before it is persisted and the views are
                    // refreshed.
                    fragment.folders.add(folder);
                    fragment.updateFolder(folder);
                    fragment.folderAdapter.refresh();
                    fragment.reloadFolders();

                    // Only the folder branch dismisses the dialog here; the app branch has no
                    // dismiss of its own.
                    dialog.dismiss();
                    return;
                }
                case 0:
                {
                    AppPickerAdapter adapter = (AppPickerAdapter) source;
                    ActionChooserActivity activity = (ActionChooserActivity) target;

                    // which is the position of the tapped row. If it has no item or no application
                    // info, nothing is returned and the dialog stays open.
                    LauncherActivityInfo item = adapter.getItem(which);
                    ApplicationInfo appInfo = item == null ? null : item.getApplicationInfo();
                    if (appInfo == null) return;
                    String launchPackage = appInfo.packageName;

                    // The icon id belongs to the picked app, so the resource must be resolved
                    // against that package's context.
                    Context packageContext = activity.createPackageContext(launchPackage, 0);
                    // setPackage limits the intent to the launcher's own package; the picked
                    // package travels only as an extra.
                    Intent launchIntent = new Intent("projekt.launcher.action.START_ACTION")
                            .setPackage("projekt.launcher")
                            .putExtra("action", "custom_app")
                            .putExtra("package", launchPackage);

                    String shortcutLabel = activity.getString(R.string.gesture_action_custom_app_dynamic, appInfo.loadLabel(activity.getPackageManager()));
                    // fromContext names the icon through the package context's resources. An app
                    // whose icon id is 0 has no resource to name, so it throws
                    // Resources.NotFoundException, which goes out through rethrow.
                    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(packageContext, appInfo.icon);

                    activity.returnShortcutResult(launchIntent, shortcutLabel, icon);
                }
            }
        } catch (Throwable thrown) {
            // createPackageContext can throw a checked exception; it is passed on unchanged
            // instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable as is, without declaring it, because the cast to T is unchecked.
     * It never returns; the return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // At run time the cast is erased, so the original object is thrown; T is inferred as an
        // unchecked type at the call site, so no throws clause is needed.
        throw (T) throwable;
    }
}
