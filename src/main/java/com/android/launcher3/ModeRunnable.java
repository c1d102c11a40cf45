/*
 * Runnable that, for mode 0, moves the owner's state manager to the home state and, for any other
 * mode, calls Launcher.update with false.
 */
package com.android.launcher3;

public final class ModeRunnable implements Runnable {
   public final int mode;
   public final StatefulLauncher owner;

   public ModeRunnable(StatefulLauncher owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         owner.stateManager.goToState(LauncherViewState.homeState);
         return;
      default:
         Launcher.update(this.owner, false);
         return;
      }
   }
}
