/*
 * Only kind 2 acts. It needs state to be a LauncherInstanceHolder; otherwise the cast throws
 * ClassCastException.
 */
package com.android.launcher3;

import android.content.DialogInterface;

/** A confirmation button acting on the launcher's app state; kind 2 resets the home screen. */
public final class StateActionListener implements DialogInterface.OnClickListener {
    public final ActiveLauncherState state;
    public final int kind;

    public StateActionListener(ActiveLauncherState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            // Every home-screen item is removed and the model is loaded again.
            LauncherInstanceHolder holder = (LauncherInstanceHolder) state;
            holder.context.getContentResolver().delete(LauncherContentUris.CONTENT_URI, null, null);
            // ContentResolver.delete returns after the rows are gone, so the reload, passed -1 as
            // is, starts after the removal.
            holder.model.forceReload(-1);
        }
    }
}
