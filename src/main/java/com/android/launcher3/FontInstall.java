/*
 * Opens the picked URI as a stream and hands it to the installer. Success returns quietly; a null
 * URI, a null stream or a failed install all fall through to the same error toast.
 */
package com.android.launcher3;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import projekt.launcher.R;

/** Installs a font file picked for the typography page, as FontPickerClickListener does. */
final class FontInstall {
    interface Installer {
        boolean install(Context context, InputStream stream);
    }

    /** A cancelled pick, an unreadable file or one that is not a font shows the error toast. */
    static void install(Fragment fragment, Uri uri, Installer installer) {
        Context context = fragment.requireContext();
        if (uri != null) {
            // try-with-resources closes the stream whether the install succeeds, fails or throws.
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                if (stream != null && installer.install(context, stream)) return;
            } catch (IOException e) {
                // The IOException is reported and then falls through to the toast; exceptions
                // other than IOException propagate.
                ErrorReporter.getInstance().report(e);
            }
        }
        Toast.makeText(context, R.string.home_category_get_plus_play_failed_try_again, Toast.LENGTH_SHORT).show();
    }
}
