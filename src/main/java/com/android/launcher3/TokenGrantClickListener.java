/*
 * Dialog button listener for a Dexter permission rationale that continues the pending request,
 * whichever dialog or button calls it.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

/** OK of a permission rationale: the request goes on. */
public final class TokenGrantClickListener implements DialogInterface.OnClickListener {
    public final PermissionToken token;
    public final int kind;

    public TokenGrantClickListener(PermissionToken token, int kind) {
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Continuing lets Dexter go on to the system permission prompt, where the user's answer
        // decides the grant.
        token.continuePermissionRequest();
    }
}
