/*
 * A single callback that receives each broadcast's context and intent.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;

/** Told of the purchase broadcasts that a ReceiverManager receives. */
public interface BroadcastDelegate {
    void onReceive(Context context, Intent intent);
}
