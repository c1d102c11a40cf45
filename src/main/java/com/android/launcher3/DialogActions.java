/*
 * Dialog click listeners: each shared constant carries an action id, and onClick switches on it to
 * choose what a button press does. The possible outcomes are dismissing, resetting the app
 * controller, writing a preference, or doing nothing. The static helpers pass straight through to
 * ThemedMaterialDialog and DialogActionButtons, so callers can configure action buttons without
 * reaching into the dialog. Apart from its final id each instance holds no state, so one constant
 * can serve any number of dialogs.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

import projekt.launcher.App;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.advanced.IntegrationsFragment;
import projekt.launcher.fragments.layout.OverviewCustomizationFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import com.android.launcher3.AppListUtils;

public final class DialogActions implements DialogInterface.OnClickListener {
    public static final DialogActions CLEAR_CACHE = new DialogActions(2);
    public static final DialogActions CONFIRM_FOLDER = new DialogActions(5);
    public static final DialogActions DISMISS = new DialogActions(0);
    public static final DialogActions HIDE_OVERVIEW = new DialogActions(4);
    public static final DialogActions RESET_LAUNCHER = new DialogActions(1);
    public static final DialogActions SET_SESAME_SEARCH = new DialogActions(3);
    /**
     * Fixed at construction; ids 0 to 5 match the constants above, and any other value falls to
     * the default branch, which dismisses.
     */
    public final int actionId;

    public DialogActions(int actionId) {
        this.actionId = actionId;
    }

    /** ThemedMaterialDialog.setActionButton; defaultsMask, the caller's mask of defaulted arguments, changes nothing. */
    public static void populateText(ThemedMaterialDialog dialog, TextView view, Integer textRes, CharSequence text,
            int fallback, Typeface typeface, Integer textColor, int defaultsMask) {
        dialog.setActionButton(view, textRes, text, fallback, typeface, textColor);
    }

    public static void setPositiveButtonEnabled(ThemedMaterialDialog dialog, boolean enabled) {
        DialogActionButtons.setDialogEnabled(dialog, enabled);
    }

    /** The action button 1 (positive), 2 (negative) or 3 (neutral). */
    public static DialogActionButton getActionButton(ThemedMaterialDialog dialog, int which) {
        return dialog.getActionButton(which);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.actionId) {
            case 0: {
                boolean isAtLeastS = AppListUtils.isAtLeastS;
                dialog.dismiss();
                return;
            }
            case 1: {
                Class<?>[] fragmentClasses = SettingsActivity.fragmentClasses;
                // The dialog is dismissed before the controller reset runs, and App.instance must
                // already be set or the reset call throws NullPointerException.
                dialog.dismiss();
                App.instance.getController().reset();
                return;
            }
            case 2: {
                int classInitTrigger = DebuggingFragment.classInitTrigger;
                // Unlike the other branches, this one neither dismisses the dialog nor changes any
                // state.
                return;
            }
            case 3: {
                int classInitTrigger = IntegrationsFragment.classInitTrigger;
                LauncherPrefs store = App.instance.getPreferenceStore();
                // Stores sesame_search under pref_home_down_action; commit writes synchronously,
                // so the value is saved by the time onClick returns, and the dialog is left open.
                SharedPreferences.Editor editor = store.preferences.edit();
                editor.putString("pref_home_down_action", "sesame_search");
                editor.commit();
                return;
            }
            case 4: {
                String[] defaultItems = OverviewCustomizationFragment.defaultItems;
                dialog.dismiss();
                return;
            }
            // Reached by CONFIRM_FOLDER (id 5) and by any id the cases above do not list.
            default: {
                int defaultTabId = DrawerFolderFragment.DEFAULT_TAB_ID;
                dialog.dismiss();
                return;
            }
        }
    }
}
