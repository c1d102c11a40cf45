/*
 * Dialog button listener for a Dexter permission rationale that cancels the pending request,
 * whichever dialog or button calls it.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/** Cancel of a permission rationale: the request ends denied. */
public final class TokenCancelClickListener implements DialogInterface.OnClickListener {
    public final PermissionToken token;
    public final int kind;

    public TokenCancelClickListener(PermissionToken token, int kind) {
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dexter keeps the request open until the token is cancelled or continued; this call
        // closes it.
        token.cancelPermissionRequest();
    }
}
