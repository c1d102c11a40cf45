package com.android.launcher3;

import projekt.launcher.activities.backupreset.BackupResetActivity;

@Srjs4Xed6AQX(c = "projekt.launcher.activities.backupreset.BackupResetActivity$profilePickerHandler$1$1$2$1$1", f = "BackupResetActivity.kt", l = {}, m = "invokeSuspend")
public final class RestartAfterRestore extends nUhNGoz2wxjRlZbHuwURoTa13hOQ implements fIEXxUAv9SsmW5xN24MuLhB8 {
    public final BackupResetActivity activity;

    public RestartAfterRestore(BackupResetActivity backupResetActivity,
            TmiznDDfvqjZRb8YVaarskn5k<? super RestartAfterRestore> continuation) {
        super(continuation);
        this.activity = backupResetActivity;
    }

    @Override
    public final TmiznDDfvqjZRb8YVaarskn5k<HHtvglDNGWsDpFROPdgs> oYpTVpPQv9WKrskoMzjLiESNAT(Object obj,
            TmiznDDfvqjZRb8YVaarskn5k<?> continuation) {
        return (TmiznDDfvqjZRb8YVaarskn5k<HHtvglDNGWsDpFROPdgs>) (TmiznDDfvqjZRb8YVaarskn5k) new RestartAfterRestore(this.activity,
                (TmiznDDfvqjZRb8YVaarskn5k) continuation);
    }

    @Override
    public final Object hWiZ4A3Nlvxf(Object obj, Object obj2) {
        return ((RestartAfterRestore) (TmiznDDfvqjZRb8YVaarskn5k) oYpTVpPQv9WKrskoMzjLiESNAT((vnxJj2JwRJUpUIv2iThlLEU) obj, (TmiznDDfvqjZRb8YVaarskn5k) obj2)).QkO882vNXPgRNYmPWmXJ375A(HHtvglDNGWsDpFROPdgs.oYpTVpPQv9WKrskoMzjLiESNAT);
    }

    @Override
    public final Object QkO882vNXPgRNYmPWmXJ375A(Object obj) {
        hydqRrwfQOkP.Zwwd5eCGPYDXAOBTV0IuWed55Xh(obj);
        BackupResetActivity backupResetActivity = this.activity;
        BackupResetActivity.Companion companion = BackupResetActivity.Companion;
        backupResetActivity.loadBackupList();
        return HHtvglDNGWsDpFROPdgs.oYpTVpPQv9WKrskoMzjLiESNAT;
    }
}
