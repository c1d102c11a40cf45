/*
 * Stand-in for the client side of Google's launcher overlay library (not served): the launcher's end
 * of the connection to the overlay service (the feed left of the home pages, another app's
 * service). No such service runs here, so nothing calls back; what a callback brings is kept.
 */
package com.android.launcher3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** What the overlay service last told the launcher: how far the overlay is open, and its state. */
public class OverlayClient {
    public float scrollProgress;
    public int serviceStatus;

    /** The overlay service's callback; its calls arrive as messages on the main thread's handler. */
    public static class OverlayCallbacks extends LauncherOverlayCallback.Stub implements Handler.Callback {
        public final OverlayClient client;
        public final Handler handler = new Handler(Looper.getMainLooper(), this);

        public OverlayCallbacks(OverlayClient client) {
            this.client = client;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                client.scrollProgress = (Float) msg.obj;
                return true;
            }
            if (msg.what == 4) {
                client.serviceStatus = msg.arg1;
                return true;
            }
            return false;
        }
    }
}
