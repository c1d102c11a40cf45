/*
 * Resolves a pending Dexter permission request when a dialog button is clicked: action type 0
 * cancels the request through its token, and any other value continues it. The clicked button
 * index is ignored, so each button needs its own instance.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final int actionType;
    public final PermissionToken token;

    public PermissionDialogClickListener(PermissionToken token, int actionType) {
        this.actionType = actionType;
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (actionType) {
            case 0:
                token.cancelPermissionRequest();
                break;

            default:
                token.continuePermissionRequest();
                break;
        }
    }
}
