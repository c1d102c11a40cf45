/*
 * Whichever button it is set on, a click calls installSmartspaceFont with null in the fragment's
 * context. requireContext throws IllegalStateException if the fragment is no longer attached when
 * the button is pressed.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/** The confirmed reset of the smartspace font (kind 3): the installed file is removed. */
public final class SmartspaceFontResetListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public SmartspaceFontResetListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FontLoader.INSTANCE.installSmartspaceFont(fragment.requireContext(), null);
    }
}
