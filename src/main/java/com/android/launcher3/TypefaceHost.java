/*
 * Non-instantiable holder whose only member is TypefaceListener, an interface that declares
 * nothing beyond FontLoadCallback.
 */
package com.android.launcher3;

/** Holds the listener type of the views whose text takes a loaded font. */
public final class TypefaceHost {
    private TypefaceHost() {
    }

    /** Told the typeface once FontLoader has it. */
    public interface TypefaceListener extends FontLoader.FontLoadCallback {
    }
}
