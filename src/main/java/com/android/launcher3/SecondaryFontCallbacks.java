/*
 * One object plays two parts for the secondary font: it is the result callback of a file picker
 * and the click listener of the reset row. A picked Uri goes to FontInstall.install, with
 * installSecondaryFont as the step that installs it. A click instead opens a confirmation dialog
 * whose positive button calls installSecondaryFont with a null Uri.
 */
package com.android.launcher3;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.theming.TypographyFragment;

/**
 * Installs a picked file as the secondary font; as a click listener it asks before removing the
 * installed secondary font.
 */
public final class SecondaryFontCallbacks implements ActivityResultCallback<Uri>, Preference.OnPreferenceClickListener {
    public final TypographyFragment fragment;

    public SecondaryFontCallbacks(TypographyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The reset is RefreshOrResetDialogListener's default kind, which waits for its other kinds'
        // screens; this runs the same removal.
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.reset_font_delete_confirmation)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.reset_confirmation_positive, (dialog, which) ->
                        FontLoader.INSTANCE.installSecondaryFont(fragment.requireContext(), null))
                .show();
        // Returning false leaves the click unhandled for the Preference, so its own later click
        // handling still runs after the dialog is shown.
        return false;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // The uri, which is null when the picker is cancelled, is passed on unchanged.
        FontInstall.install(fragment, uri, FontLoader.INSTANCE::installSecondaryFont);
    }
}
