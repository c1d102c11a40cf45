/*
 * Handles a dialog button with one action chosen by kind: recreating an activity, resetting all
 * preferences and refreshing the debugging page, running an interface page action on the UI
 * thread, or resetting the secondary font.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import projekt.launcher.App;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.layout.InterfaceFragment;
import projekt.launcher.fragments.theming.TypographyFragment;

/**
 * Dialog button handler whose action depends on kind. The target must be the type that kind casts
 * it to, or onClick throws ClassCastException.
 */
public final class RefreshOrResetDialogListener implements DialogInterface.OnClickListener
{

    /**
     * 0 recreates, 1 resets preferences, 2 runs the interface action, and any other value resets
     * the font.
     */
    public final int kind;

    public final Object target;


    public RefreshOrResetDialogListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // Each branch casts target to its own type only inside the branch, so a wrong pairing
        // fails only when the button is clicked. The which argument is ignored.
        switch (this.kind)
        {
            case 0:
            {
                ((Activity) this.target).recreate();
                return;
            }
            case 1:
            {
                // Resets all preferences, keeping the first-start flag cleared
                DebuggingFragment fragment = (DebuggingFragment) this.target;
                // This is the app-wide preference file, so the reset reaches every page, not just
                // the debugging one.
                SharedPreferences.Editor editor = App.Companion.getPrefs().edit();

                editor.clear();
                // On commit the editor applies clear() before its puts, so this flag survives the
                // reset.
                editor.putBoolean("pref_first_start", false);
                // commit() writes synchronously, so refresh() below reads the reset values.
                editor.commit();
                fragment.refresh();
                return;
            }
            case 2:
            {
                InterfaceFragment fragment = (InterfaceFragment) this.target;
                // The fragment's runOnUi receives a LauncherActionRunnable built from the fragment
                // and 16.
                fragment.runOnUi(new LauncherActionRunnable(fragment, 16));
                return;
            }
            // Any kind other than 0, 1 or 2 lands here.
            default:
            {
                // The target must be the typography page for this default branch.
                TypographyFragment fragment = (TypographyFragment) this.target;
                FontLoader fontLoader = FontLoader.INSTANCE;
                // The secondary font installer is called with a null font, using the fragment's
                // context.
                fontLoader.installSecondaryFont(fragment.requireContext(), null);
            }
        }
    }

}
