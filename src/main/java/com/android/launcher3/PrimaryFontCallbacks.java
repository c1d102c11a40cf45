/*
 * Serves two callbacks of the typography page from one object. A picker result becomes an install
 * of the primary font, and a preference click launches the fragment's secondary-font picker.
 */
package com.android.launcher3;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import projekt.launcher.fragments.theming.TypographyFragment;

/**
 * Installs a picked file as the primary font; as a click listener it opens the picker of the
 * secondary font.
 */
public final class PrimaryFontCallbacks implements ActivityResultCallback<Uri>, Preference.OnPreferenceClickListener {
    public final TypographyFragment fragment;

    public PrimaryFontCallbacks(TypographyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The picker is filtered to font MIME types.
        fragment.getSecondaryFontLauncher().launch("font/*");
        // Returning false leaves the preference's own click handling to run as well.
        return false;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // The fragment, the picked URI and the loader's primary-font installer go to FontInstall
        // together, which does the actual install.
        FontInstall.install(fragment, uri, FontLoader.INSTANCE::installPrimaryFont);
    }
}
