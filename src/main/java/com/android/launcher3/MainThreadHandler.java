/*
 * A Handler bound to whichever looper is passed in, adding nothing else.
 */
package com.android.launcher3;

import android.os.Handler;
import android.os.Looper;

/** The handler that delayed tasks are posted to. */
public final class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
