/*
 * Installs user-supplied font files into app storage and builds cached Typefaces for primary,
 * secondary, condensed and smartspace text. Each install method copies the stream into a scratch
 * file in the cache dir, checks that FontParser can read a name from it, and copies it to its own
 * files-dir location. It then clears the matching cached typefaces and bumps a counter in shared
 * preferences; a null stream deletes the installed font instead. The synchronized load methods
 * hand back the cached typeface or build one from the installed file, otherwise from a system
 * sans-serif fallback. Because installs clear the cache, the next load reads the new file.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import projekt.launcher.App;
import projekt.launcher.R;
import kotlin.io.FilesKt;
import androidx.core.content.res.ResourcesCompat;
import kotlin.io.ByteStreamsKt;

public final class FontLoader {
    /**
     * Receives the resolved typeface; the load methods call it before returning, except for the
     * smartspace path that reads the bundled font.
     */
    public interface FontLoadCallback {
        void onFontLoaded(@NonNull Typeface typeface);
    }

    /**
     * Singleton used by the static load methods to reach the file-path helpers.
     */
    public static final FontLoader INSTANCE = new FontLoader();
    /**
     * Cleared together with primaryTypeface when the primary font changes; nothing in this file
     * assigns it.
     */
    public static Typeface customTypeface;
    /**
     * The cached typefaces stay null until their load method first runs and are reset to null by
     * the install methods.
     */
    public static Typeface primaryTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface condensedTypeface;
    public static Typeface smartspaceTypeface;

    public File getPrimaryFontFile(@NonNull Context context) {
        return new File(context.getFilesDir(), "primary_font.ttf");
    }

    public File getSecondaryFontFile(@NonNull Context context) {
        return new File(context.getFilesDir(), "secondary_font.ttf");
    }

    public File getSmartspaceFontFile(@NonNull Context context) {
        return new File(context.getFilesDir(), "smartspace_font.ttf");
    }

    /**
     * A single scratch file in the cache dir, shared by all three install methods.
     */
    public File getCustomFontFile(@NonNull Context context) {
        return new File(context.getCacheDir(), "custom_font.ttf");
    }

    /**
     * Returns false only when the copied bytes fail validation, and true after an install or a
     * removal; I/O errors leave through rethrow unchecked.
     */
    public boolean installPrimaryFont(@NonNull Context context, @Nullable InputStream inputStream) {
        try {
            if (inputStream != null) {
                File temp = getCustomFontFile(context);
                // Removes any leftover scratch file before writing.
                temp.delete();
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    // try-with-resources closes the output before isValidFontFile reads the file
                    // back.
                    ByteStreamsKt.copyTo(inputStream, out, 8192);
                }
                // On a rejected file the font already installed and the counter both stay as they
                // were.
                if (!isValidFontFile(temp)) {
                    temp.delete();
                    return false;
                }
                // overwrite=true replaces any font already installed at the destination.
                FilesKt.copyTo(temp, getPrimaryFontFile(context), true, 8192);
                temp.delete();
            } else {
                // A null stream resets to the default font by deleting the installed file.
                getPrimaryFontFile(context).delete();
            }
            // Clearing the caches makes the next loadPrimaryFont call rebuild from the new file.
            primaryTypeface = null;
            customTypeface = null;
            LauncherPrefs prefs = App.Companion.getPrefs();
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            // A missing key counts as 0, so the first install stores 1; apply() writes in the
            // background.
            editor.putInt("primary_font_id", prefs.sharedPreferences.getInt("primary_font_id", 0) + 1);
            editor.apply();
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Also clears condensedTypeface, because loadCondensedFont reads the same secondary file.
     */
    public boolean installSecondaryFont(@NonNull Context context, @Nullable InputStream inputStream) {
        try {
            if (inputStream != null) {
                File temp = getCustomFontFile(context);
                temp.delete();
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    ByteStreamsKt.copyTo(inputStream, out, 8192);
                }
                if (!isValidFontFile(temp)) {
                    temp.delete();
                    return false;
                }
                FilesKt.copyTo(temp, getSecondaryFontFile(context), true, 8192);
                temp.delete();
            } else {
                getSecondaryFontFile(context).delete();
            }
            condensedTypeface = null;
            secondaryTypeface = null;
            LauncherPrefs prefs = App.Companion.getPrefs();
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putInt("secondary_font_id", prefs.sharedPreferences.getInt("secondary_font_id", 0) + 1);
            editor.apply();
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Only the smartspace cache depends on this file, so only it is cleared.
     */
    public boolean installSmartspaceFont(@NonNull Context context, @Nullable InputStream inputStream) {
        try {
            if (inputStream != null) {
                File temp = getCustomFontFile(context);
                temp.delete();
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    ByteStreamsKt.copyTo(inputStream, out, 8192);
                }
                if (!isValidFontFile(temp)) {
                    temp.delete();
                    return false;
                }
                FilesKt.copyTo(temp, getSmartspaceFontFile(context), true, 8192);
                temp.delete();
            } else {
                getSmartspaceFontFile(context).delete();
            }
            smartspaceTypeface = null;
            LauncherPrefs prefs = App.Companion.getPrefs();
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putInt("smartspace_font_id", prefs.sharedPreferences.getInt("smartspace_font_id", 0) + 1);
            editor.apply();
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A file counts as valid only if it exists and FontParser returns a non-null name; a parse
     * IOException yields false.
     */
    public boolean isValidFontFile(File file) {
        if (!file.exists()) return false;
        try {
            FontParser.Font font = FontParser.INSTANCE.parse(new FileInputStream(file));
            return font.name != null;
        } catch (IOException e) {
            return false;
        }
    }

    // The primary font is always bold; only the italic flag follows the text style.
    public static synchronized void loadPrimaryFont(@NonNull Context context, @NonNull FontLoadCallback cb) {
        if (primaryTypeface != null) {
            cb.onFontLoaded(primaryTypeface);
            return;
        }
        // Style 1 adds bold, 2 adds italic, 3 adds both; for the primary font only the italic part
        // is used.
        int style = App.Companion.getPrefs().getTextStyle();
        int italic = style == 2 || style == 3 ? Typeface.ITALIC : 0;
        if (INSTANCE.getPrimaryFontFile(context).exists()) {
            try {
                // The installed file is used as-is, so the style flags only affect the fallbacks.
                primaryTypeface = Typeface.createFromFile(INSTANCE.getPrimaryFontFile(context));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
                // A file that cannot be loaded is reported and replaced by the system fallback,
                // which is then cached.
                primaryTypeface = App.Companion.getPrefs().isCondensedTextEnabled()
                        ? Typeface.create("sans-serif-condensed", Typeface.BOLD | italic)
                        : Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD | italic);
            }
        } else {
            primaryTypeface = App.Companion.getPrefs().isCondensedTextEnabled()
                    ? Typeface.create("sans-serif-condensed", Typeface.BOLD | italic)
                    : Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD | italic);
        }
        cb.onFontLoaded(primaryTypeface);
    }

    /**
     * Unlike the primary font, both the bold and italic flags follow the text style, and the
     * fallback is never condensed.
     */
    public static synchronized void loadSecondaryFont(@NonNull Context context, @NonNull FontLoadCallback cb) {
        if (secondaryTypeface != null) {
            cb.onFontLoaded(secondaryTypeface);
            return;
        }
        int style = App.Companion.getPrefs().getTextStyle();
        // For example, style 3 gives BOLD | ITALIC and style 1 gives BOLD alone.
        int bold = style == 1 || style == 3 ? Typeface.BOLD : 0;
        int italic = style == 2 || style == 3 ? Typeface.ITALIC : 0;
        if (INSTANCE.getSecondaryFontFile(context).exists()) {
            try {
                secondaryTypeface = Typeface.createFromFile(INSTANCE.getSecondaryFontFile(context));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
                secondaryTypeface = Typeface.create(Typeface.SANS_SERIF, bold | italic);
            }
        } else {
            secondaryTypeface = Typeface.create(Typeface.SANS_SERIF, bold | italic);
        }
        cb.onFontLoaded(secondaryTypeface);
    }

    /**
     * Reads the secondary font file, so a secondary install also resets this cache; only the
     * fallback becomes condensed, and only while that preference is enabled.
     */
    public static synchronized void loadCondensedFont(@NonNull Context context, @NonNull FontLoadCallback cb) {
        if (condensedTypeface != null) {
            cb.onFontLoaded(condensedTypeface);
            return;
        }
        int style = App.Companion.getPrefs().getTextStyle();
        int bold = style == 1 || style == 3 ? Typeface.BOLD : 0;
        int italic = style == 2 || style == 3 ? Typeface.ITALIC : 0;
        if (INSTANCE.getSecondaryFontFile(context).exists()) {
            try {
                condensedTypeface = Typeface.createFromFile(INSTANCE.getSecondaryFontFile(context));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
                condensedTypeface = App.Companion.getPrefs().isCondensedTextEnabled()
                        ? Typeface.create("sans-serif-condensed", bold | italic)
                        : Typeface.create(Typeface.SANS_SERIF, bold | italic);
            }
        } else {
            condensedTypeface = App.Companion.getPrefs().isCondensedTextEnabled()
                    ? Typeface.create("sans-serif-condensed", bold | italic)
                    : Typeface.create(Typeface.SANS_SERIF, bold | italic);
        }
        cb.onFontLoaded(condensedTypeface);
    }

    /**
     * Without an installed file, the bundled font is delivered through ResourcesCompat's
     * callback rather than before this method returns.
     */
    public static synchronized void loadSmartspaceFont(@NonNull Context context, @NonNull FontLoadCallback cb) {
        // A cached typeface is delivered immediately, whatever its source.
        if (smartspaceTypeface != null) {
            cb.onFontLoaded(smartspaceTypeface);
        } else if (INSTANCE.getSmartspaceFontFile(context).exists()) {
            try {
                smartspaceTypeface = Typeface.createFromFile(INSTANCE.getSmartspaceFontFile(context));
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
                smartspaceTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
            // Both branches above assign smartspaceTypeface, so this check only guards the
            // callback.
            if (smartspaceTypeface != null) cb.onFontLoaded(smartspaceTypeface);
        } else {
            // Loads the bundled font; with a null handler, ResourcesCompat picks the thread that
            // runs the callback.
            ResourcesCompat.getFont(
                    context,
                    R.font.prod_sans,
                    new ResourcesCompat.FontCallback() {
                        @Override
                        public void onFontRetrieved(@NonNull Typeface typeface) {
                            // Caching the retrieved font lets later calls take the immediate path.
                            smartspaceTypeface = typeface;
                            cb.onFontLoaded(smartspaceTypeface);
                        }

                        @Override
                        public void onFontRetrievalFailed(int errorCode) {
                            // On failure a plain sans-serif is cached, so later calls do not retry
                            // the bundled font.
                            smartspaceTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                            cb.onFontLoaded(smartspaceTypeface);
                        }
                    }, null);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original throwable, checked or not, is
        // thrown unchanged and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
