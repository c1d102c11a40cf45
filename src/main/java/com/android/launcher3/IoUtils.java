/*
 * closeQuietly accepts null and swallows an IOException from close, so a cleanup path never throws
 * from closing.
 */
package com.android.launcher3;

import java.io.IOException;
import java.net.Socket;

/** Closing that ignores a failure to close. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
