/*
 * A process-wide mutable static, 0 until something assigns it.
 */
package com.android.launcher3;

/** The contrast level the recents read when they make a task entry. */
public final class ContrastSettings {
    public static int level;

    private ContrastSettings() {
    }
}
