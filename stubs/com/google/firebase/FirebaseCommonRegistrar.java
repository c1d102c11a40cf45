/*
 * Stand-in for Firebase's common registrar (firebase-common is not served here). It holds only the
 * two helpers that the launcher's callbacks call: the store-name token and the app's name.
 */
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    /** The installer name as a token: every character outside letters, digits, '.', '-' and '_' becomes '_'. */
    public static String toToken(String installer) {
        return installer == null ? "" : installer.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The app's label, or "" when the context has no application info. */
    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? "" : String.valueOf(info.loadLabel(context.getPackageManager()));
    }
}
