/*
 * One dialog click listener shared by several confirm dialogs. onClick switches on kind and casts
 * target to the type that kind needs: an Activity, the settings HomeFragment or a permission
 * token. Any other kind does nothing, and the clicked button is ignored.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.karumi.dexter.PermissionToken;

/**
 * OK of several dialogs; kind says which: 1 opens the app's system settings (after a permission
 * was denied for good), 2 opens the backup folder picker of the settings home page, 3 goes on with
 * a permission request.
 */
public final class FontResetConfirmListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public FontResetConfirmListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                // A target of the wrong type for its kind throws ClassCastException when the
                // button is clicked.
                android.app.Activity activity = (android.app.Activity) target;
                // The package URI points the system settings screen at this app's own details
                // page.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                break;
            case 2:
                ((projekt.launcher.fragments.HomeFragment) target).getBackupFolderLauncher().launch(null);
                break;
            case 3:
                ((PermissionToken) target).continuePermissionRequest();
                break;
        }
    }
}
