/*
 * Handles the confirm button of the primary-font reset dialog: any click asks FontLoader to
 * install a null primary font with the fragment's context.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import projekt.launcher.fragments.theming.TypographyFragment;

/** The confirmed reset of the primary font (kind 5): the installed file is removed. */
public final class FragmentConfirmAction implements DialogInterface.OnClickListener {
    public final TypographyFragment fragment;
    public final int kind;

    public FragmentConfirmAction(TypographyFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // requireContext throws IllegalStateException once the fragment is detached.
        FontLoader.INSTANCE.installPrimaryFont(fragment.requireContext(), null);
    }
}
