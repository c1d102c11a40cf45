/*
 * Click listener of the companion-app dialog: whichever button is pressed, it opens the
 * companion's store listing with an ACTION_VIEW intent.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import projekt.launcher.fragments.advanced.IntegrationsFragment;

/** The companion-app dialog's install button: opens the companion's store page. */
public final class GoogleCompanionListener implements DialogInterface.OnClickListener {
    public final IntegrationsFragment fragment;
    public final int kind;

    public GoogleCompanionListener(IntegrationsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The system picks the app for the link; when no app can take it, startActivity throws
        // ActivityNotFoundException.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=projekt.hyperion.dock")));
    }
}
