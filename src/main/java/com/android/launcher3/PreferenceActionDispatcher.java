/*
 * Adapts one receiver object to many unrelated callback interfaces, so a single class can serve
 * preference clicks and changes, drawing, window insets, font loading, database access, animation,
 * background work and report logging. Most callbacks cast the receiver to the one type they need,
 * so an instance is only usable through the callback that matches what it was built with.
 * onPreferenceClick is the one method that reads typeId, using it to pick among dialogs,
 * navigation and background loading. The instance keeps no state beyond these two final fields.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.android.launcher3.LauncherProvider.DatabaseHelper;
import com.android.launcher3.folder.Folder;
import com.karumi.dexter.Dexter;

import java.io.File;

import projekt.launcher.R;
import projekt.launcher.fragments.SearchFragment;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.advanced.IntegrationsFragment;
import projekt.launcher.fragments.layout.WidgetFragment;
import projekt.launcher.fragments.layout.pages.InterfaceDockFragment;
import projekt.launcher.fragments.layout.widgets.Smartspace;
import projekt.launcher.fragments.theming.IconographyFragment;
import projekt.launcher.payments.PaymentFlow;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Shared implementation of several callback interfaces; {@code typeId} selects the
 * behaviour used for preference clicks.
 */
public final class PreferenceActionDispatcher implements Preference.OnPreferenceClickListener, FontLoader.FontLoadCallback, DrawCallbacks.DrawListener, GuardedSection, DatabaseQueryHelper.DatabaseAccessor, ChangeCallbacks, AnimationCallbacks.AnimatorCallback, OnApplyWindowInsetsListener, Preference.OnPreferenceChangeListener, Runnable {
   /**
    * Cast without a check by most callbacks; if it is not the type a callback expects, that call
    * throws ClassCastException.
    */
   public final Object receiver;
   /**
    * Any value other than 0, 9, 10, 11 or 13 falls through to the default iconography navigation.
    */
   public final int typeId;

   public PreferenceActionDispatcher(Object receiver, int typeId) {
      this.typeId = typeId;
      this.receiver = receiver;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // Cases 9, 11 and 13 return true, marking the click handled; cases 0 and 10 and the default
      // return false.
      switch(this.typeId) {
      case 0:
         Activity activity = (Activity)this.receiver;
         AlertDialog.Builder proDialog = new AlertDialog.Builder(activity);
         proDialog.setTitle(R.string.pro_title);
         proDialog.setMessage(R.string.pro_title_description);
         ClickActionListener storeListener = new ClickActionListener(activity, 0);
         proDialog.setPositiveButton(R.string.play_store, storeListener);
         proDialog.setNegativeButton(android.R.string.cancel, DialogActions.DISMISS);
         // The neutral button gets its own listener, so the dialog offers three outcomes: store,
         // cancel and refresh.
         RefreshOrResetDialogListener refreshListener = new RefreshOrResetDialogListener(activity, 0);
         proDialog.setNeutralButton(R.string.pro_title_refresh, refreshListener);
         proDialog.show();
         return false;
      case 9:
         Fragment debuggingFragment = (DebuggingFragment)this.receiver;
         ActiveLauncherState launcherState = ActiveLauncherState.getIfCreated();
         // Without a live launcher state no dialog appears, yet the click is still reported as
         // handled.
         if(launcherState != null) {
            AlertDialog.Builder resetDialog = new AlertDialog.Builder(debuggingFragment.requireContext());
            resetDialog.setMessage(R.string.homescreen_reset_confirmation);
            resetDialog.setPositiveButton(R.string.reset_confirmation_positive, new StateActionListener(launcherState, 2));
            resetDialog.setNegativeButton(android.R.string.cancel, DialogActions.DISMISS);
            resetDialog.show();
         }
         return true;
      case 10:
         Fragment integrationsFragment = (IntegrationsFragment)this.receiver;
         // A plain view intent; if no installed app can handle it, startActivity throws
         // ActivityNotFoundException.
         integrationsFragment.startActivity(new Intent("android.intent.action.VIEW",
               Uri.parse("https://play.google.com/store/apps/details?id=ninja.sesame.app.edge")));
         return false;
      case 11:
         WidgetFragment widgetFragment = (WidgetFragment)this.receiver;
         widgetFragment.onWidgetPreferenceClicked();
         return true;
      case 13:
         Fragment smartspace = (Smartspace)this.receiver;
         ProgressDialog loadingDialog = new ProgressDialog(smartspace.requireContext());
         loadingDialog.setMessage(smartspace.getString(R.string.backgrounded_dialog_loading));
         loadingDialog.setIndeterminate(true);
         // Non-cancelable, so the user cannot dismiss it while the list loads; the dialog is
         // handed to DispatchRunnable along with the fragment.
         loadingDialog.setCancelable(false);
         loadingDialog.show();
         AppListUtils.backgroundExecutor.execute(() -> {
            // The app list loads off the main thread; the picker then shows on the main thread.
            ((Smartspace) smartspace).getActivityInfosLazy().getValue();
            new AsyncTaskRunner().execute(new DispatchRunnable(smartspace, loadingDialog, 8));
         });
         return true;
      default:
         // The default case needs an IconographyFragment receiver, so an unlisted typeId paired
         // with another receiver type fails on this cast.
         IconographyFragment iconographyFragment = (IconographyFragment)this.receiver;
         NavHostFragment.findNavController(iconographyFragment)
               .navigate(R.id.action_iconographyFragment_to_iconDockFragment, null);
         return false;
      }
   }

   /**
    * Draws the receiver onto the given canvas, always passing a fixed second argument of 1.0F.
    */
   @Override
   public final void onDraw(Canvas canvas) {
      ((CanvasRenderer)this.receiver).draw(canvas, 1.0F);
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      SearchFragment fragment = (SearchFragment)this.receiver;
      Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      // Each side of the content view is padded by the matching system bar inset, keeping content
      // clear of the status and navigation bars.
      fragment.contentView.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
      // Returned unconsumed, so child views still receive the same insets.
      return insets;
   }

   /**
    * The database is returned as a plain Object, so callers must cast it themselves.
    */
   public final Object getWritableDatabase() {
      return ((DatabaseHelper)this.receiver).getWritableDatabase();
   }

   @Override
   public final void onFontLoaded(Typeface typeface) {
      ((Folder)this.receiver).titleText.setTypeface(typeface);
   }

   public final void onPurchaseResult(ResultCode resultCode) {
      PaymentFlow paymentFlow = (PaymentFlow)this.receiver;
      // Any code other than 0 leaves the payment flow untouched.
      if(resultCode.code == 0) {
         // Integer.parseInt throws NumberFormatException if the decoded text is not a decimal
         // integer.
         paymentFlow.setResultCode(Integer.parseInt(EncodedStrings.decode(-2723599438368L)));
      }

   }

   /**
    * Cancels the receiver's signal before building the animation, then animates a value from 1.0
    * to 0.0 and passes each frame to AnimationUpdateListener for the given components.
    */
   @Override
   public final AnimatorSet createAnimator(ComponentInfo[] components) {
      ((CancellationSignal)this.receiver).cancel();
      ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
      animator.addUpdateListener(new AnimationUpdateListener(components));
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.play(animator);
      return animatorSet;
   }

   @Override
   public final ActivityOptions makeActivityOptions(Handler handler, long duration) {
      // Delegates with this dispatcher as the first argument, so the helper can call back into it.
      return StringUtils.makeActivityOptions(this, handler, duration);
   }

   @Override
   public final Object call() {
      EntryProcessor processor = (EntryProcessor)this.receiver;

      // Every entry is passed to the handler with the same second argument, 1; the method always
      // returns null.
      for(EntryBuilder entry : processor.entrySource.getEntries()) {
         processor.entryHandler.apply(entry, 1);
      }

      return null;
   }

   @Override
   public final Object onReportEnqueued(LocationTask task) {
      // On success the result is true even when the report file cannot be deleted, because a
      // failed delete only logs a warning.
      if(task.isSuccessful()) {
         QueuedReport report = (QueuedReport)task.getResult();
         LauncherCompatHelper logger = LauncherCompatHelper.alternateInstance;
         logger.logDebug(MessageBuilder.create("Crashlytics report successfully enqueued to DataTransport: ").append(report.getIdentifier()).toString());
         File reportFile = report.getFile();
         if(reportFile.delete()) {
            logger.logDebug(MessageBuilder.create("Deleted report file: ").append(reportFile.getPath()).toString());
         } else {
            logger.logWarning(MessageBuilder.create("Crashlytics could not delete report file: ").append(reportFile.getPath()).toString(), (Throwable)null);
         }

         return true;
      } else {
         // The task's exception is logged, and false is returned in place of rethrowing it.
         Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
         return false;
      }
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      InterfaceDockFragment fragment = (InterfaceDockFragment)this.receiver;
      DockBlurPermissionListener permissionListener = new DockBlurPermissionListener(newValue, fragment);
      // The permission check runs asynchronously, and the listener receives the new value so it
      // can act once the user decides.
      Dexter.withContext(fragment.requireContext()).withPermission("android.permission.READ_EXTERNAL_STORAGE")
            .withListener(permissionListener).check();
      // Returning false keeps the preference from storing newValue now.
      return false;
   }

   /** Writes the held preference value (typeId 4, posted by LauncherActionRunnable). */
   @Override
   public final void run() {
      ((PreferenceValueHolder)this.receiver).save();
   }
}
