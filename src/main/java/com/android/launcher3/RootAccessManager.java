/*
 * Keeps one su process open in a static instance and writes lock commands to its input. If su
 * cannot be run, or the shell stops taking input, the instance is cleared, and the next
 * requestAccess tries again. requestAccess must have set instance before restart can be called on
 * it.
 */
package com.android.launcher3;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The root shell behind the "rooted" lock mode: su is asked for once, and the shell stays open for
 * the lock gestures that follow. Without su, or when it is refused, nothing is locked.
 */
public final class RootAccessManager {
    /**
     * Stays null until su starts, and goes back to null after a failed write.
     */
    public static RootAccessManager instance;

    private final Process shell;

    private RootAccessManager(Process shell) {
        this.shell = shell;
    }

    /** Opens the su shell unless one is open; instance stays null when su cannot be run. */
    public static synchronized void requestAccess(Context context) {
        // synchronized together with this check ensures that two callers never start two shells.
        if (instance == null) {
            try {
                // exec throws IOException when there is no su binary; the exception is caught and
                // instance stays null.
                instance = new RootAccessManager(Runtime.getRuntime().exec("su"));
            } catch (IOException ignored) {
            }
        }
    }

    /** Presses the power key through the root shell, which turns the screen off and locks it. */
    public void restart() {
        try {
            OutputStream commands = shell.getOutputStream();
            // The newline ends the command so that the shell runs it, and flush pushes it out of
            // the stream's buffer at once.
            commands.write("input keyevent 26\n".getBytes());
            commands.flush();
        } catch (IOException refused) {
            // su was refused or ended: the next lock asks again
            instance = null;
        }
    }
}
