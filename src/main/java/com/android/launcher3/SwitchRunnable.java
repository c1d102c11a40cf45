/*
 * Wraps one of several small launcher, settings or UI actions as a Runnable, chosen by an integer
 * case id and applied to a single untyped target. run() casts the target to the type its case
 * expects, so a mismatched id and target pair only fails with a ClassCastException when run, not
 * when constructed. Ids 0 through 10 each have their own branch, and every other id falls to the
 * snackbar removal in the default branch.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.launcher3.pageindicators.PageIndicatorDots;
import com.android.launcher3.widget.WidgetsFullSheet;

import java.lang.ref.Reference;
import java.util.Map;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;
import projekt.launcher.payments.PaymentFlow;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

public final class SwitchRunnable implements Runnable {
   /**
    * Selects the branch in run(); any value outside 0 to 10, including negatives, takes the
    * default snackbar branch.
    */
   public final int caseId;
   /**
    * Object the chosen branch acts on; its runtime type must match the case, for example caseId 3
    * needs a WidgetsFullSheet.
    */
   public final Object target;

   public SwitchRunnable(Object target, int caseId) {
      this.caseId = caseId;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.caseId) {
         case 0:
            DropTargetBar dropTargetBar = (DropTargetBar) this.target;
            DropTargetUtils.hide(dropTargetBar);
            return;
         case 1:
            PageIndicatorDots dots =
                    (PageIndicatorDots) this.target;
            // Moves the indicator back to its starting position.
            dots.setProgress(0.0f);
            return;
         case 2:
            View view = (View) this.target;
            StatefulLauncher launcher = StatefulLauncher.getInstance(view.getContext());
            // NEW_TASK starts the settings screen in its own task, and RESET_TASK_IF_NEEDED resets
            // that task when it is brought forward.
            Intent intent = (new Intent(view.getContext(), SettingsActivity.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launcher.startActivity(intent);
            return;
         case 3:
            WidgetsFullSheet widgetsFullSheet = (WidgetsFullSheet) this.target;
            widgetsFullSheet.dismiss();
            return;
         case 4:
            // The key must be a ServiceConnection and the value a Pair whose first element is a
            // ServiceEntry; the connection is told its component was disconnected.
            Map.Entry entry = (Map.Entry) this.target;
            ((ServiceConnection) entry.getKey())
                    .onServiceDisconnected(((ServiceConnectionHolder.ServiceEntry) ((Pair)
                            entry.getValue()).first).componentName);
            return;
         case 5:
            IpcClient ipcClient = (IpcClient) this.target;
            ipcClient.setConnected(false);
            return;
         case 6:
            InterfaceFragment interfaceFragment =
                    (InterfaceFragment) this.target;
            // These Intrinsics checks throw if the target is null, before any navigation or reload
            // is attempted.
            Intrinsics.checkNotNullParameter(interfaceFragment,
                    "this$0");
            NavHostFragment.findNavController(interfaceFragment)
                    .navigate(R.id.action_interfaceFragment_to_biometricsFragment, null);
            return;
         case 7:
            StatefulLauncher launcherToReload = (StatefulLauncher) this.target;
            Intrinsics.checkNotNullParameter(launcherToReload, "$launcher");
            launcherToReload.stateHolder.model.reload();
            return;
         case 8:
            PaymentFlow paymentFlow = (PaymentFlow) this.target;
            Intrinsics.checkNotNullParameter(paymentFlow,
                    EncodedStrings.getString(-4398636683808L));
            // The activity is recreated only when both the reference and the activity it points to
            // still exist.
            Reference reference = paymentFlow.activityRef;
            if (reference != null) {
               Activity activity = (Activity) reference.get();
               if (activity != null) {
                  activity.recreate();
               }
            }

            // Cleared in every case, so a later run does nothing until a new reference is stored.
            paymentFlow.activityRef = null;
            return;
         case 9:
            EditText editText = (EditText) this.target;
            Intrinsics.checkNotNullParameter(editText, "\u0024this_showSoftInput");
            InputMethodManager inputMethodManager =
                  ContextCompat.getSystemService(editText.getContext(),
                          InputMethodManager.class);
            // getSystemService can return null, and then the keyboard request is skipped without
            // error.
            if (inputMethodManager != null) {
               // SHOW_IMPLICIT asks for the keyboard without forcing it.
               inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }

            return;
         case 10:
            ThemeHolder themeHolder = (ThemeHolder) this.target;
            Intrinsics.checkNotNullParameter(themeHolder, "this$0");
            // The theme work is handed to a new runner as LauncherActionRunnable case 19.
            AsyncTaskRunner taskRunner = new AsyncTaskRunner();
            taskRunner.execute(new LauncherActionRunnable(themeHolder, 19));
            return;
         default:
            SnackbarView snackbarView = (SnackbarView) this.target;
            // The snackbar is detached from the drag layer before its dismiss callback runs, and
            // the callback is optional.
            snackbarView.launcher.dragLayer.removeView(snackbarView);
            Runnable onDismissAction = snackbarView.onDismissAction;
            if (onDismissAction != null) {
               onDismissAction.run();
            }

            return;
      }
   }
}
