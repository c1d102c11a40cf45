/*
 * Handles a dialog button press for the launcher, with the behavior set by the action code given
 * at construction; which button was pressed is not read. Codes 0 and 1 dismiss the dialog and post
 * a follow-up action to the launcher's main handler half a second later, while any other code
 * turns off the desktop lock.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class LauncherDialogClickListener implements DialogInterface.OnClickListener {
	public final ProjektLauncher launcher;
	public final int action;

	public LauncherDialogClickListener(ProjektLauncher launcher, int action) {
		this.action = action;
		this.launcher = launcher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		switch(action) {
			case 0:
				ProjektLauncher launcher = this.launcher;
				ProjektLauncher.Companion companion = ProjektLauncher.Companion;
				Intrinsics.checkNotNullParameter(launcher, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "dialog");
				dialog.dismiss();
				launcher.mainHandler.postDelayed((Runnable)(new MenuRefreshAction(launcher, 8)), 500L);
				break;
			case 1:
				launcher = this.launcher;
				Intrinsics.checkNotNullParameter(launcher, "this$0");
				Intrinsics.checkNotNullParameter(dialog, "dialog");
				dialog.dismiss();
				launcher.mainHandler.postDelayed((Runnable)(new WorkspaceResetAction(launcher, 1)), 500L);
				break;
			default:
				launcher = this.launcher;
				Intrinsics.checkNotNullParameter(launcher, "this$0");
				// The in-memory flag and the stored pages_lock_desktop preference are both cleared
				// so they agree; commit writes synchronously before returning.
				launcher.lockDesktop = false;
				SharedPreferences.Editor editor = App.instance.getPrefsHelper().sharedPreferences.edit();
				Intrinsics.checkNotNullExpressionValue(editor, "editor");
				editor.putBoolean("pages_lock_desktop", false);
				editor.commit();
		}
    }
}
