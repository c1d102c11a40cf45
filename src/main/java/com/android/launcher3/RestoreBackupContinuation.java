/*
 * Coroutine body that restores a user-picked backup file. It resolves the file's name from the
 * Uri, and a name not ending in .backup launches InvalidBackupToast on the main dispatcher.
 * Otherwise it copies the file's bytes into a same-named file in the activity's backup directory,
 * then launches RestartAfterRestore to reload the list. The scope passed to create is kept and
 * used as the parent of both launches.
 */
package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

import projekt.launcher.activities.backupreset.BackupResetActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreBackupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create; invokeSuspend casts it to CoroutineScope, so it must be filled before
    // the body runs.
    public Object scope;
    public final BackupResetActivity activity;
    public final Uri uri;

    public RestoreBackupContinuation(BackupResetActivity backupResetActivity, Uri uri,
            Continuation<? super RestoreBackupContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.activity = backupResetActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object scope,
            Continuation<?> continuation) {
        RestoreBackupContinuation created = new RestoreBackupContinuation(this.activity, this.uri,
                (Continuation) continuation);
        created.scope = scope;
        return (Continuation<Unit>) (Continuation) created;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RestoreBackupContinuation) (Continuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        try {
            ResultKt.throwOnFailure(resumeResult);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            Context context = this.activity;
            Uri uri = this.uri;
            String result = null;
            // Resolve the picked file's display name, falling back to the last path segment
            if (uri != null && uri.getScheme() != null) {
                String displayName;
                if (uri.getScheme().equals("content")) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            // Reads the _display_name column of the first row; an empty cursor
                            // gives null, which triggers the path fallback below.
                            displayName = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("_display_name")) : null;
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable closeFailure) {
                                // A failure while closing is attached to the first error as
                                // suppressed, so the first cause is still what propagates.
                                th.addSuppressed(closeFailure);
                            }
                            throw th;
                        }
                    } else {
                        displayName = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    displayName = null;
                }
                result = displayName;
                if (result == null) {
                    result = uri.getPath();
                    // For the path /storage/Download/home.backup the last slash sits at index 17,
                    // so result becomes home.backup; a path without any slash is kept whole.
                    int cut = result != null ? result.lastIndexOf('/') : 0;
                    if (!(result == null || cut == -1)) {
                        result = result.substring(cut + 1);
                    }
                }
            }
            String name = result;
            // Fails when no name could be resolved, for example when the Uri or its scheme is
            // null.
            Intrinsics.checkNotNullParameter(name, "name");
            // Only names ending in .backup are accepted; anything else shows the invalid-file
            // toast and returns before the stream is opened.
            if (!name.endsWith(".backup")) {
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                BuildersKt.launch(coroutineScope,
                        Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        new InvalidBackupToast(this.activity, null));
                return Unit.INSTANCE;
            }
            // A null stream means nothing is copied and the body just finishes.
            InputStream input = this.activity.getContentResolver().openInputStream(this.uri);
            if (input != null) {
                BackupResetActivity activity = this.activity;
                // Copy the picked backup into the backup directory; the input stream is closed afterwards
                try {
                    // A null directory or target file skips the copy, but the input stream is
                    // still closed below.
                    BackupFile directory = activity.getBackupDirLazy().getValue();
                    if (directory != null) {
                        BackupFile target = directory.fileNamed(name);
                        if (target != null) {
                            OutputStream output = activity.getContentResolver()
                                    .openOutputStream(target.getUri());
                            if (output != null) {
                                // Copies in 8192-byte chunks until the input ends; the output is
                                // closed before the reload is launched, so the list is read after
                                // the write has finished.
                                ByteStreamsKt.copyTo(input, output, 8192);
                                output.close();
                                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                                BuildersKt.launch(coroutineScope,
                                        Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                        new RestartAfterRestore(activity, null));
                            } else {
                                // When the target cannot be opened for writing it is deleted
                                // rather than left in the backup directory.
                                target.delete();
                            }
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // closeFinally closes the input and adds any close failure to the thrown
                        // error as suppressed.
                        CloseableKt.closeFinally(input, th);
                    }
                }
                CloseableKt.closeFinally(input, null);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any failure, checked I/O errors included, propagates unwrapped out of the coroutine
            // body.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
