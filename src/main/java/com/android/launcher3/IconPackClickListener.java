/*
 * Handles a pick in the iconography page's icon-pack dialog. onClick takes the package at the
 * tapped position from the fragment's adapter and stores it as the icon-pack pref. It then has the
 * fragment refresh its label and icon settings before it closes the dialog.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import projekt.launcher.App;
import projekt.launcher.fragments.theming.IconographyFragment;

/**
 * A row of the icon pack list: stores the pack's package (empty for the default icons), shows its
 * label on the iconography page and redraws the icons.
 */
public final class IconPackClickListener implements DialogInterface.OnClickListener {
    public final IconographyFragment.IconPackAdapter adapter;
    public final IconographyFragment fragment;

    public IconPackClickListener(IconographyFragment.IconPackAdapter adapter, IconographyFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pack = (String) adapter.getItem(which);
        App.Companion.getPrefs().setIconPack(pack);
        fragment.updateIconPackLabel();
        fragment.iconPackSettings.refresh();
        dialog.dismiss();
    }
}
