/*
 * Handles the result of a single permission request made from the backup and reset screen. When
 * the permission is granted, it starts BackupActivity through the activity's share launcher and
 * then collapses the floating actions menu. When the permission is permanently denied, it shows a
 * dialog built from the storage permission strings. When a rationale is due, it shows a similar
 * dialog whose two buttons pass the Dexter permission token to click listeners.
 */
package com.android.launcher3;

import android.content.Intent;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import projekt.launcher.R;
import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class BackupPermissionListener implements PermissionListener {
    public final BackupResetActivity activity;

    public BackupPermissionListener(final BackupResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionDenied(final PermissionDeniedResponse permissionDeniedResponse) {
        Intrinsics.checkNotNullParameter(permissionDeniedResponse, "response");

        // Only a permanent denial gets a dialog. An ordinary denial returns without any visible
        // effect.
        if (permissionDeniedResponse.isPermanentlyDenied()) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(R.string.permission_storage_required);
            alertDialogBuilder.setMessage(R.string.permission_storage_profile_rationale);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new FontResetConfirmListener(activity, 1));
            alertDialogBuilder.show();
        }
    }

    @Override
    public final void onPermissionGranted(final PermissionGrantedResponse permissionGrantedResponse) {
        Intrinsics.checkNotNullParameter(permissionGrantedResponse, "response");
        // The launch happens before the binding check below. If binding is unset, BackupActivity
        // has still been started when the exception is thrown.
        activity.getShareLauncher().launch(new Intent(activity, BackupActivity.class));

        BackupResetBinding backupResetBinding;
        // binding works like an uninitialized Kotlin lateinit property. If it is still null, the
        // code throws UninitializedPropertyAccessException, so a grant should only arrive after
        // the activity has assigned binding.
        if ((backupResetBinding = activity.binding) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        backupResetBinding.floatingActionsMenu.collapse();
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(final PermissionRequest permissionRequest, final PermissionToken permissionToken) {
        Intrinsics.checkNotNullParameter(permissionRequest, "request");
        Intrinsics.checkNotNullParameter(permissionToken, "token");

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.permission_storage_required);
        alertDialogBuilder.setMessage(R.string.permission_storage_profile_rationale);
        // Both buttons get the same token, so the pending request is resolved by whichever button
        // the user taps.
        alertDialogBuilder.setPositiveButton(R.string.ok, new TokenGrantClickListener(permissionToken, 0));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new TokenCancelClickListener(permissionToken, 0));
        alertDialogBuilder.show();
    }
}
