package com.android.launcher3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

import projekt.launcher.activities.backupreset.BackupResetActivity;

@Srjs4Xed6AQX(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreBackupContinuation extends nUhNGoz2wxjRlZbHuwURoTa13hOQ implements fIEXxUAv9SsmW5xN24MuLhB8 {
    public Object scope;
    public final BackupResetActivity activity;
    public final Uri uri;

    public RestoreBackupContinuation(BackupResetActivity backupResetActivity, Uri uri,
            TmiznDDfvqjZRb8YVaarskn5k<? super RestoreBackupContinuation> continuation) {
        super(continuation);
        this.activity = backupResetActivity;
        this.uri = uri;
    }

    @Override
    public final TmiznDDfvqjZRb8YVaarskn5k<HHtvglDNGWsDpFROPdgs> oYpTVpPQv9WKrskoMzjLiESNAT(Object obj,
            TmiznDDfvqjZRb8YVaarskn5k<?> continuation) {
        RestoreBackupContinuation continuation2 = new RestoreBackupContinuation(this.activity, this.uri,
                (TmiznDDfvqjZRb8YVaarskn5k) continuation);
        continuation2.scope = obj;
        return (TmiznDDfvqjZRb8YVaarskn5k<HHtvglDNGWsDpFROPdgs>) (TmiznDDfvqjZRb8YVaarskn5k) continuation2;
    }

    @Override
    public final Object hWiZ4A3Nlvxf(Object obj, Object obj2) {
        return ((RestoreBackupContinuation) (TmiznDDfvqjZRb8YVaarskn5k) oYpTVpPQv9WKrskoMzjLiESNAT((vnxJj2JwRJUpUIv2iThlLEU) obj, (TmiznDDfvqjZRb8YVaarskn5k) obj2)).QkO882vNXPgRNYmPWmXJ375A(HHtvglDNGWsDpFROPdgs.oYpTVpPQv9WKrskoMzjLiESNAT);
    }

    @Override
    public final Object QkO882vNXPgRNYmPWmXJ375A(Object obj) {
        try {
            hydqRrwfQOkP.Zwwd5eCGPYDXAOBTV0IuWed55Xh(obj);
            vnxJj2JwRJUpUIv2iThlLEU coroutineScope = (vnxJj2JwRJUpUIv2iThlLEU) this.scope;
            Context context = this.activity;
            Uri uri = this.uri;
            String result = null;
            // Resolve the picked file's display name, falling back to the last path segment
            if (uri != null && uri.getScheme() != null) {
                String s;
                if (uri.getScheme().equals("content")) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            s = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("_display_name")) : null;
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    } else {
                        s = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    s = null;
                }
                result = s;
                if (result == null) {
                    result = uri.getPath();
                    int cut = result != null ? result.lastIndexOf('/') : 0;
                    if (!(result == null || cut == -1)) {
                        result = result.substring(cut + 1);
                    }
                }
            }
            String name = result;
            ssz5nidy94mzCJOLkacafjMDD.ZL6OwTcts3v(name, "name");
            if (!name.endsWith(".backup")) {
                XXVK7zmiliza56zEm dispatcher = DfPOHJjc67DB.oYpTVpPQv9WKrskoMzjLiESNAT;
                smi7Sx7OOf.Yi0KgP6AyxnSZ0XW3WehrZB4m4oBc(coroutineScope,
                        SFkuBgbCumsZBR0itTN7Z0eJu23.oYpTVpPQv9WKrskoMzjLiESNAT,
                        new InvalidBackupToast(this.activity, null), 2);
                return HHtvglDNGWsDpFROPdgs.oYpTVpPQv9WKrskoMzjLiESNAT;
            }
            InputStream input = this.activity.getContentResolver().openInputStream(this.uri);
            if (input != null) {
                BackupResetActivity activity = this.activity;
                // Copy the picked backup into the backup directory; the input stream is closed afterwards
                try {
                    HvnlFEwYPEpt7jEbSF6Eq6 directory = (HvnlFEwYPEpt7jEbSF6Eq6) activity.backupDirectory.getValue();
                    if (directory != null) {
                        HvnlFEwYPEpt7jEbSF6Eq6 target = directory.oYpTVpPQv9WKrskoMzjLiESNAT(name);
                        if (target != null) {
                            OutputStream output = activity.getContentResolver()
                                    .openOutputStream(target.cpwy0mcFDEOAb6knikmxUCiSE());
                            if (output != null) {
                                MrObip7XLzZ1LzmrV.x4XvYoW6eS7Ym5F(input, output, 8192);
                                XXVK7zmiliza56zEm dispatcher = DfPOHJjc67DB.oYpTVpPQv9WKrskoMzjLiESNAT;
                                smi7Sx7OOf.Yi0KgP6AyxnSZ0XW3WehrZB4m4oBc(coroutineScope,
                                        SFkuBgbCumsZBR0itTN7Z0eJu23.oYpTVpPQv9WKrskoMzjLiESNAT,
                                        new RestartAfterRestore(activity, null), 2);
                            } else {
                                target.coTpnhu9b4d5P();
                            }
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        WplG2a375DvJOoqIqwPecm7PR.IL2Ia7Eb1baka1j86xpDGRn(input, th);
                    }
                }
                WplG2a375DvJOoqIqwPecm7PR.IL2Ia7Eb1baka1j86xpDGRn(input, null);
            }
            return HHtvglDNGWsDpFROPdgs.oYpTVpPQv9WKrskoMzjLiESNAT;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
