/*
 * Stores the given context and nothing else; the field is final, so it never changes after
 * construction.
 */
package com.android.launcher3;

import android.content.Context;

/** An app-wide object bound to the application context. */
public final class ContextModel {
    public final Context context;

    public ContextModel(Context context) {
        this.context = context;
    }
}
