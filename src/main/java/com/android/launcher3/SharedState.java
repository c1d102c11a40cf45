/*
 * A single instance is made when the class loads and is reached through current; the private
 * constructor keeps other code from making another.
 */
package com.android.launcher3;

/** State shared by every LauncherCompatHelper made from bytes. */
public final class SharedState {
    public static final SharedState current = new SharedState();

    private SharedState() {
    }
}
