/*
 * Handles clicks on three home-screen preferences and the result of an activity launch that yields
 * a Uri, with position choosing which preference the instance serves. Position 0 opens the backup
 * and reset screen, first asking for a backup location when none is set; position 1 opens the
 * support URL; any other position navigates to the grid settings screen. onActivityResult persists
 * access to a returned Uri, saves its path as the backup directory and then opens that same backup
 * and reset screen.
 */
package com.android.launcher3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.HomeFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.activity.result.ActivityResultCallback;

public final class HomeBackupOptionListener implements ActivityResultCallback<Uri>, Preference.OnPreferenceClickListener {
    public final HomeFragment fragment;
    /**
     * Fixed at construction; 0 and 1 are the only values with their own branch, and every other
     * value gets the grid navigation.
     */
    public final int position;

    public HomeBackupOptionListener(HomeFragment fragment, int position) {
        this.position = position;
        this.fragment = fragment;
    }

    @Override  // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.position) {
            case 0: {
                HomeFragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                // No backup location chosen yet: ask the user to pick one first
                if (BackupStorage.INSTANCE.getBackupDirectory(fragment.getSettingsActivity()) == null) {
                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(fragment.getSettingsActivity());
                    alertDialogBuilder.setTitle(R.string.profile_select_location_dialog_title);
                    alertDialogBuilder.setMessage(R.string.profile_select_location_dialog_message);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new FontResetConfirmListener(fragment, 2));
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, DialogButtonClickListener.CANCEL);
                    alertDialogBuilder.show();
                } else {
                    BackupResetActivity.Companion.launch(fragment.getSettingsActivity());
                }
                // Returning false tells the preference framework the click was not consumed, so
                // its default handling still runs; every branch does this.
                return false;
            }
            case 1: {
                Fragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                // ACTION_VIEW with the URL from resources lets the system pick an app that can
                // show it.
                fragment.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(fragment.getString(R.string.contact_support_url))));
                return false;
            }
            default: {
                HomeFragment fragment = this.fragment;
                String[] tabKeys = HomeFragment.lazyTabKeys;
                Intrinsics.checkNotNullParameter(fragment, "");
                Intrinsics.checkNotNullParameter(preference, "");
                NavHostFragment.findNavController(fragment).navigate(R.id.action_homeFragment_to_gridFragment, null);
                return false;
            }
        }
    }

    @Override  // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Uri uri) {
        HomeFragment fragment = this.fragment;
        String[] tabKeys = HomeFragment.lazyTabKeys;
        Intrinsics.checkNotNullParameter(fragment, "");
        // A null Uri means nothing was returned, so no permission grant, preference write or
        // screen launch happens.
        if (uri != null) {
            // 3 = read | write permission
            fragment.getSettingsActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            LauncherPrefs launcherPrefs = App.Companion.getLauncherPrefs();
            // Only the path portion of the Uri is stored, not its scheme or authority.
            String path = uri.getPath();
            SharedPreferences.Editor editor = launcherPrefs.prefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("backup_dir", path);
            // commit writes synchronously, so the directory is saved before the backup screen is
            // launched on the next line.
            editor.commit();
            BackupResetActivity.Companion.launch(fragment.getSettingsActivity());
        }
    }
}
