/*
 * Coroutine body that shows a long toast saying the picked restore file is invalid;
 * RestoreBackupContinuation launches it on the main dispatcher when the picked name does not end
 * in .backup.
 */
package com.android.launcher3;

import android.widget.Toast;

import projekt.launcher.activities.backupreset.BackupResetActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class InvalidBackupToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupResetActivity activity;

    public InvalidBackupToast(BackupResetActivity backupResetActivity,
            Continuation<? super InvalidBackupToast> continuation) {
        super(2, (Continuation) continuation);
        this.activity = backupResetActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value,
            Continuation<?> continuation) {
        // Each start gets a fresh instance bound to the same activity, so the value argument is
        // not kept.
        return (Continuation<Unit>) (Continuation) new InvalidBackupToast(this.activity,
                (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance through create and runs its body at once, resuming with Unit.
        return ((InvalidBackupToast) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, so the toast is shown only on a normal
        // resume.
        ResultKt.throwOnFailure(result);
        Toast.makeText(this.activity, projekt.launcher.R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
