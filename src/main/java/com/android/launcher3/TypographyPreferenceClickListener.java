package com.android.launcher3;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.theming.TypographyFragment;
import androidx.appcompat.app.AlertDialog;

public final class TypographyPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Any value other than 0 takes the reset path, so unknown ids never fail.
     */
    public final int id;
    public final TypographyFragment fragment;

    public TypographyPreferenceClickListener(TypographyFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // 0 picks a font file, anything else asks before resetting the font.
        switch (this.id) {
            case 0:
                TypographyFragment typographyFragment = this.fragment;
                int flags = TypographyFragment.UNSPECIFIED_FLAGS;
                typographyFragment.getPrimaryFontLauncher().launch("font/*");
                return false;
            default:
                Fragment fragment = this.fragment;
                int resetFlags = TypographyFragment.UNSPECIFIED_FLAGS;
                // requireContext throws if the fragment is not attached to a context.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireContext());
                alertDialogBuilder.setMessage(R.string.reset_font_delete_confirmation);
                // With a null listener, cancel only dismisses the dialog.
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                alertDialogBuilder.setPositiveButton(R.string.reset_confirmation_positive, new SmartspaceFontResetListener(fragment, 3));
                alertDialogBuilder.show();
                // Returning false tells the Preference that the click was not fully handled here.
                return false;
        }
    }
}
