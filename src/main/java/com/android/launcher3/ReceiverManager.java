/*
 * Receives broadcasts for an EventRouter and forwards each one unchanged to its delegate. It keeps
 * the owner and a registered flag so that the receiver's state can be checked.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The purchases-updated receiver of an EventRouter; registered says whether a Context holds it. */
public final class ReceiverManager extends BroadcastReceiver {
    public final EventRouter owner;
    public final BroadcastDelegate delegate;
    /**
     * Not changed in this class; it is set elsewhere.
     */
    public boolean registered;

    public ReceiverManager(EventRouter owner, BroadcastDelegate delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The work runs in the delegate's onReceive, on the thread that delivered the broadcast.
        delegate.onReceive(context, intent);
    }
}
