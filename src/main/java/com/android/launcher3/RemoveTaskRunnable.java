/*
 * Runnable that asks the system activity manager service to remove one task, given by its id.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.os.RemoteException;
import android.util.Log;

public final class RemoveTaskRunnable implements Runnable {
   public final int taskId;

   public RemoveTaskRunnable(int taskId) {
      this.taskId = taskId;
   }

   @Override
   public final void run() {
      try {
         ActivityManager.getService().removeTask(this.taskId);
      } catch (RemoteException e) {
         StringBuilder builder = MessageBuilder.create("Failed to remove task=");
         builder.append(this.taskId);
         String message = builder.toString();
         Log.w("ActivityManagerWrapper", message, e);
      }
   }
}
