package com.android.launcher3;

import android.net.Uri;

import androidx.preference.Preference;

import projekt.launcher.R;
import projekt.launcher.fragments.theming.TypographyFragment;
import kotlin.io.CloseableKt;
import androidx.activity.result.ActivityResultCallback;

public final class FontPickerClickListener implements ActivityResultCallback<Uri>, Preference.OnPreferenceClickListener {
    public final TypographyFragment fragment;

    public FontPickerClickListener(TypographyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference it) {
        fragment.getSmartspaceFontLauncher().launch("font/*");
        // Returning false reports the click as not consumed here, so the preference's default
        // click handling still runs.
        return false;
    }

    @Override
    public void onActivityResult(Uri result) {
        try {
            Uri uri = (Uri) result;
            if (uri != null) {
                var inputStream = fragment.requireContext().getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    boolean isInstalled;
                    try {
                        isInstalled = FontLoader.INSTANCE.installSmartspaceFont(fragment.requireContext(), inputStream);
                    } catch (Throwable e) {
                        // Close the stream before passing the failure on.
                        CloseableKt.closeFinally(inputStream, e);
                        // When e is non-null, closeFinally attaches any close failure to e as
                        // suppressed, so the install error stays the one thrown.
                        throw e;
                    }

                    // Close the stream once the font has been read.
                    CloseableKt.closeFinally(inputStream, null);

                    if (isInstalled) {
                        // Font installed, return early.
                        return;
                    }
                }
            }

            // Show an error prompt to the
            // user if unable to install font.
            android.widget.Toast.makeText(
                    fragment.requireContext(),
                    R.string.home_category_get_plus_play_failed_try_again,
                    android.widget.Toast.LENGTH_SHORT
            ).show();
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves the callback unchanged through rethrow,
            // because the callback signature declares no exceptions.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
