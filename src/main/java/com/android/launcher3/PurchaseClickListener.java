/*
 * Starts the purchase flow from a dialog button, then closes the dialog.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.DialogInterface;

import projekt.launcher.App;

/** The in-app purchase button of the get-plus dialog: starts the purchase manager's buy flow. */
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int mode;

    public PurchaseClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the activity on so the purchase manager can start its flow from it.
        App.instance.getManager().handle(activity);
        // The dismiss comes after handle has returned, so the dialog closes whatever the manager
        // does.
        dialog.dismiss();
    }
}
