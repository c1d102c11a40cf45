/*
 * DispatchRunnable packs ten unrelated deferred actions into one Runnable. The int taskType picks
 * a branch in run(), and the two Object fields carry that branch's arguments, which run() casts to
 * the types the branch expects. Callers must pair each taskType with matching argument types. A
 * mismatch shows up only as a ClassCastException when run() executes, not at construction. The
 * branches rethrow a strict-mode violation, play animators together, schedule folder loads,
 * register observers, update service and IPC bookkeeping, build picker dialogs, index settings
 * preferences, start an activity and run the configured double-tap gesture.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.advanced.DebuggingFragment;
import projekt.launcher.fragments.advanced.IntegrationsFragment;
import projekt.launcher.fragments.behaviour.AnimationsFragment;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.fragments.layout.GridFragment;
import projekt.launcher.fragments.layout.InterfaceFragment;
import projekt.launcher.fragments.layout.WidgetFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.DrawerTabFragment;
import projekt.launcher.fragments.layout.pages.InterfaceDesktopFragment;
import projekt.launcher.fragments.layout.pages.InterfaceDockFragment;
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment;
import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment;
import projekt.launcher.fragments.layout.widgets.Qsb;
import projekt.launcher.fragments.layout.widgets.Smartspace;
import projekt.launcher.fragments.theming.ColorFragment;
import projekt.launcher.fragments.theming.IconographyFragment;
import projekt.launcher.fragments.theming.TypographyFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

/**
 * Runnable that dispatches one of several small tasks, chosen by {@code taskType}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Values 0 through 9 have explicit cases; any other value, including a negative one, falls to
     * the double-tap branch in default.
     */
    public final int taskType;
    /**
     * First argument, whose runtime type depends on taskType, for example a String for 0, an
     * AnimatorSet for 1 or a Context for 9.
     */
    public final Object primary;
    /**
     * Second argument, paired with primary; for taskType 1 it is the Animator collection, for 9
     * the Intent to start.
     */
    public final Object secondary;

    /**
     * Arguments are stored unchecked; a null or wrongly typed value fails only later, inside
     * run().
     */
    public DispatchRunnable(Object primary, Object secondary, int taskType) {
        this.taskType = taskType;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        // Each case casts primary and secondary first, so the cast is where a caller's wrong
        // pairing is detected.
        switch (taskType) {
            case 0x0: {
                String fragmentName = (String) primary;
                ViolationException exception = (ViolationException) secondary;
                // Fails fast on a null violation before logging, so the throw below never rethrows
                // null.
                Intrinsics.checkNotNullParameter(exception, "$violation");
                Log.e("FragmentStrictMode", Intrinsics.stringPlus("Policy violation with PENALTY_DEATH in ", fragmentName), exception);
                // The violation escapes run(), so whatever thread executes this runnable ends with
                // that exception.
                throw exception;
            }
            case 0x1: {
                AnimatorSet animatorSet = (AnimatorSet) primary;
                Collection<Animator> collection = (Collection<Animator>) secondary;
                int i = StatefulLauncher.animationId;
                // playTogether schedules every animator in the collection to begin at once, and
                // start() must follow because playTogether only configures the set.
                animatorSet.playTogether(collection);
                animatorSet.start();
                break;
            }
            case 0x2: {
                FolderLoader loader = (FolderLoader) primary;
                FolderInfo info = (FolderInfo) secondary;
                // The listener is an inner instance tied to this loader; the task runs on
                // loader.executor, so run() returns without waiting for the folder to load.
                FolderLoader.LoadListener listener = loader.new LoadListener();
                loader.executor.execute(new FolderLoadTask(loader, info, listener, 0x1));
                break;
            }
            case 0x3: {
                ObserverSet set = (ObserverSet) primary;
                WeakRef observer = (WeakRef) secondary;
                Object toAdd = observer;
                // Holding the set's monitor makes the choice of list and the add one step with
                // respect to other code locking the same object.
                synchronized(set) {
                    Set<Object> list = set.weakObservers;
                    // With no weak list, the WeakRef wrapper itself goes into observers; otherwise
                    // its current referent from get() goes into weakObservers.
                    if (list == null) {
                        list = set.observers;
                    } else {
                        toAdd = observer.get();
                    }
                    list.add(toAdd);
                }
                break;
            }
            case 0x4: {
                ServiceConnectionHolder.release((ServiceConnection) primary, (ComponentName) secondary);
                 break;
            }
            case 0x5: {
                IpcClient client = (IpcClient) primary;
                ComponentName name = (ComponentName) secondary;
                // Throws before any state changes if client is null.
                Objects.requireNonNull(client);
                // Dereferences name, so a null component name throws here before setBound marks
                // anything bound.
                name.getClassName();
                // The bound flag is set before notifying, so it stays recorded even if the message
                // below cannot be sent.
                client.setBound(name, true);

                var messenger = client.messenger;
                if (messenger != null) {
                    // Message.obtain reuses a pooled Message; what 2 carries the component name as
                    // obj.
                    var message = Message.obtain();
                    message.what = 2;
                    message.obj = name;
                    try {
                        messenger.send(message);
                     } catch (RemoteException e) {
                        // A RemoteException is logged and swallowed, so run() completes normally
                        // when the receiving side is gone.
                        ErrorLogger.log("IPC", e);
                    }
                 }
                 break;
            }
            case 0x6: {
                ActionChooserActivity chooser = (ActionChooserActivity) primary;
                List list = (List) secondary;
                Intrinsics.checkNotNullParameter(chooser, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "items");
                // Skips everything once the activity is destroyed, which avoids dismissing or
                // attaching dialogs to a dead window.
                if (!chooser.isDestroyed()) {
                    Dialog dialog = chooser.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppPickerAdapter adapter = new AppPickerAdapter(chooser, list, null, false);
                    var builder = new AlertDialog.Builder(chooser);
                    builder.setAdapter(adapter, new ShortcutOrFolderDialogHandler(adapter, chooser, 0x0));
                    // Not cancelable, so the back key cannot close the picker; it ends only
                    // through the click handler.
                    builder.setCancelable(false);
                    builder.show();
                }
                break;
            }
            case 0x7: {
                 SettingsActivity settingsActivity = (SettingsActivity) primary;
                 Fragment fragment = (Fragment) secondary;
                 Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                 Intrinsics.checkNotNullParameter(fragment, "$fragment");
                 // Only preference fragments are indexed; any other fragment leaves
                 // preferenceOrder untouched.
                 if (fragment instanceof androidx.preference.PreferenceFragmentCompat) {
                     PreferenceGroup preferenceScreen = ((androidx.preference.PreferenceFragmentCompat) fragment).getPreferenceScreen();
                     Intrinsics.checkNotNullExpressionValue(preferenceScreen, "fragment.preferenceScreen");
                     int preferenceCount = preferenceScreen.getPreferenceCount();
                     // Walks top-level preferences; each PreferenceCategory has its direct
                     // children recorded and then continues the loop, but the first top-level
                     // preference that is not a category reaches the break below and ends the
                     // scan.
                     for (int index = 0; index < preferenceCount; index++) {
                         Preference preference = preferenceScreen.getPreference(index);
                         Intrinsics.checkNotNullExpressionValue(preference, "getPreference(index)");
                         if (preference instanceof PreferenceCategory) {
                             PreferenceCategory preferenceCategory = (PreferenceCategory) preference;
                             int childCount = preferenceCategory.getPreferenceCount();
                             for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                 Preference childPreference = preferenceCategory.getPreference(childIndex);
                                 Intrinsics.checkNotNullExpressionValue(childPreference, "getPreference(index)");
                                 // preferenceOrder is a static LinkedHashMap shared across
                                 // SettingsActivity instances, keeping insertion order; the
                                 // containsKey check means a preference keeps the fragment id it
                                 // was first recorded with, so reopening a screen adds nothing.
                                 LinkedHashMap<Preference, Integer> preferenceOrder = SettingsActivity.preferenceOrder;
                                 if (!preferenceOrder.containsKey(childPreference)) {
                                     int fragmentId = 0;
                                     // Maps the fragment's class to its navigation id, and the
                                     // first matching instanceof wins. For example, a GridFragment
                                     // whose screen starts with one category of two preferences
                                     // records both with R.id.gridFragment.
                                     if (fragment instanceof DebuggingFragment) {
                                         fragmentId = R.id.debuggingFragment;
                                     } else if (fragment instanceof IntegrationsFragment) {
                                         fragmentId = R.id.integrationsFragment;
                                     } else if (fragment instanceof AnimationsFragment) {
                                         fragmentId = R.id.animationsFragment;
                                     } else if (fragment instanceof GesturesFragment) {
                                         fragmentId = R.id.gesturesFragment;
                                     } else if (fragment instanceof GridFragment) {
                                         fragmentId = R.id.gridFragment;
                                     } else if (fragment instanceof InterfaceFragment) {
                                         fragmentId = R.id.interfaceFragment;
                                     } else if (fragment instanceof WidgetFragment) {
                                         fragmentId = R.id.widgetFragment;
                                     } else if (fragment instanceof DrawerFolderFragment.DrawerFolderPrefsFragment) {
                                         fragmentId = R.id.drawerFolderFragment;
                                     } else if (fragment instanceof DrawerTabFragment.DrawerTabPrefsFragment) {
                                         fragmentId = R.id.drawerTabFragment;
                                     } else if (fragment instanceof InterfaceDockFragment) {
                                         fragmentId = R.id.interfaceDockFragment;
                                     } else if (fragment instanceof InterfaceDrawerFragment) {
                                         fragmentId = R.id.interfaceDrawerFragment;
                                     } else if (fragment instanceof InterfaceRecentsFragment) {
                                         fragmentId = R.id.interfaceRecentsFragment;
                                     } else if (fragment instanceof TypographyFragment) {
                                         fragmentId = R.id.typographyFragment;
                                     } else if (fragment instanceof InterfaceDesktopFragment) {
                                         fragmentId = R.id.interfaceDesktopFragment;
                                     } else if (fragment instanceof ColorFragment) {
                                         fragmentId = R.id.colorFragment;
                                     } else if (fragment instanceof IconographyFragment) {
                                         fragmentId = R.id.iconographyFragment;
                                     } else if (fragment instanceof Qsb) {
                                         fragmentId = R.id.qsb;
                                     } else if (fragment instanceof Smartspace) {
                                         fragmentId = R.id.smartspace;
                                     } else {
                                         // Reached only when an unrecorded child preference
                                         // exists, so an unknown fragment with nothing new to
                                         // index does not throw.
                                         throw new IllegalArgumentException(Intrinsics.stringPlus("Unexpected fragment ", fragment));
                                     }
                                     preferenceOrder.put(childPreference, Integer.valueOf(fragmentId));
                                 }
                             }
                             continue;
                         }
                     }
                     // Ends the outer loop at the first non-category top-level preference.
                     break;
                 }
                 break;
            }
            case 0x8: {
                Smartspace smartspace = (Smartspace) primary;
                ProgressDialog progressDialog = (ProgressDialog) secondary;
                Intrinsics.checkNotNullParameter(smartspace, "this$0");
                Intrinsics.checkNotNullParameter(progressDialog, "$backgroundDialog");
                // The calendar preference is passed to the click listener, which receives the
                // selection.
                Preference preferenceCalendarApp = smartspace.getCalendarAppPreference();
                Intrinsics.checkNotNullExpressionValue(preferenceCalendarApp, "calendarToLaunchPref");
                Context context = smartspace.requireContext();
                var builderCalendarApp = new AlertDialog.Builder(context);
                // The Kotlin Lazy computes the activity list on the first getValue and returns the
                // same list afterward.
                List activityInfos = (List) smartspace.getActivityInfosLazy().getValue();
                Intrinsics.checkNotNullExpressionValue(activityInfos, "activityInfos");
                AppPickerAdapter appPickerAdapter = new AppPickerAdapter(context, activityInfos, "pref_calendar_app", true);
                builderCalendarApp.setAdapter(appPickerAdapter,
                        new CalendarAppSelectListener(appPickerAdapter, smartspace, preferenceCalendarApp));
                builderCalendarApp.show();
                // The progress dialog is dismissed only after the picker is shown, so it stays
                // visible while the activity list is produced.
                progressDialog.dismiss();
                break;
            }
            case 0x9: {
                Context context = (Context) primary;
                Intent intent = (Intent) secondary;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(intent, "$intent");
                // With a context that is not an Activity, the platform throws unless the intent
                // carries FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
                break;
            }
            default: {
                GestureController.DoubleTapListener doubleTapListener = (GestureController.DoubleTapListener) primary;
                PointF pointF = (PointF) secondary;
                // The launcher is reached through the listener's outer controller and serves as
                // the context for the gesture.
                StatefulLauncher launcher = doubleTapListener.outer.launcher;
                Intrinsics.checkNotNullParameter(launcher, "context");
                Intrinsics.checkNotNullParameter(pointF, "touchPoint");
                // Both preferences default to an empty string when unset; checkNotNull guards the
                // platform's nullable return type.
                String action = App.Companion.getPrefs().sharedPreferences.getString("pref_double_tap_action", "");
                Intrinsics.checkNotNull(action);
                String launchPackage = App.Companion.getPrefs().sharedPreferences.getString("pref_double_tap_package", "");
                Intrinsics.checkNotNull(launchPackage);
                // The chosen action, target package and touch point are handed to GestureActions,
                // which performs the action; this branch adds no logic of its own.
                GestureActions.runGestureAction(launcher, action, launchPackage, false, pointF, false, 40);
                break;
            }
        }
    }
}
