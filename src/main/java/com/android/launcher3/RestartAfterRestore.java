/*
 * Coroutine body that RestoreBackupContinuation launches on the main dispatcher after a backup
 * file has been copied into the backup directory; it reloads the activity's backup list so the new
 * file appears.
 */
package com.android.launcher3;

import projekt.launcher.activities.backupreset.BackupResetActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1$2$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class RestartAfterRestore extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackupResetActivity activity;

    public RestartAfterRestore(BackupResetActivity backupResetActivity,
            Continuation<? super RestartAfterRestore> continuation) {
        super(2, (Continuation) continuation);
        this.activity = backupResetActivity;
    }

    @Override
    public final Continuation<Unit> create(Object scope,
            Continuation<?> continuation) {
        // Returns a new instance tied to the same activity and drops the scope argument, since
        // this lambda captures nothing else.
        return (Continuation<Unit>) (Continuation) new RestartAfterRestore(this.activity,
                (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates the instance and runs its body directly, resuming with Unit.
        return ((RestartAfterRestore) (Continuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // Propagates a failed resume result instead of reloading the list.
        ResultKt.throwOnFailure(resumeResult);
        BackupResetActivity backupResetActivity = this.activity;
        BackupResetActivity.Companion companion = BackupResetActivity.Companion;
        // Because the caller launches this on the main dispatcher, the list is rebuilt on the UI
        // thread.
        backupResetActivity.loadBackupList();
        return Unit.INSTANCE;
    }
}
