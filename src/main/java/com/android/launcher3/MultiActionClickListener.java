/*
 * Handles clicks for many unrelated views with one listener class: the constructor fixes an
 * integer action type and a target object, and onClick switches on that type, casts the target to
 * the class that branch expects, and acts on it. Branches 0 to 8 each handle one kind of target,
 * such as the hotseat, the overview panel, a task view, several activities and two settings
 * fragments. Any other action type falls through to the default branch, which treats the target as
 * the Launcher. Nothing is shared between branches; each click reads only the two final fields.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.android.quickstep.views.OverviewPanel;
import com.android.quickstep.views.TaskMenuView;
import com.android.quickstep.views.TaskView;

import projekt.launcher.R;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.layout.OverviewCustomizationFragment;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.fragments.layout.pages.RenameTextWatcher;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Universal {@link View.OnClickListener} for different cases of interaction (depending on type).
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Picks the switch branch on every click; values 0 to 8 have their own case, and any other
     * value opens settings.
     */
    public final int actionType;
    /**
     * Its runtime class must match the cast for actionType, e.g. Hotseat for 0 or OverviewPanel
     * for 1; a mismatch throws ClassCastException at click time, not at construction.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (actionType) {
            case 0:
                Hotseat hotseat = (Hotseat) target;
                // Clicking while already in all-apps does nothing, so the feedback, event log and
                // state change run only on the transition into that state.
                if (!hotseat.launcher.isInState(LauncherState.ALL_APPS)) {
                    // FLAG_IGNORE_VIEW_SETTING plays the long-press feedback even when the drag
                    // layer has haptic feedback turned off.
                    hotseat.launcher.dragLayer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    hotseat.launcher.getUserEventDispatcher().logEvent(0, 1);
                    hotseat.launcher.stateManager.setState(LauncherState.ALL_APPS);
                }
                break;

            case 1:
                OverviewPanel container = (OverviewPanel) target;
                // Every task view adds its exit animation to this one AnimatorSet, so all of them
                // run together when the holder is started.
                AnimatorSet anim = new AnimatorSet();
                AnimationHolder animation = new AnimationHolder(anim);
                int taskViewCount = container.getTaskViewCount();
                // Indexes 0 up to getTaskViewCount() - 1 are read with getChildAt, so the task
                // views are taken to be the panel's first children.
                for (int i = 0; i < taskViewCount; i++) {
                    container.animateTaskOut(container.getChildAt(i), anim, 300L);
                }
                // The holder is stored on the panel and given its end action before startAnimation
                // is called.
                container.pendingAnimation = animation;
                animation.setEndAction(new ViewCallbackRunnable(container, 1));
                container.startAnimation(animation);
                break;

            case 2:
                TaskView taskView = (TaskView) target;
                TaskMenuView.showTaskMenu(taskView);
                break;

            case 3:
                ActionChooserActivity activity = (ActionChooserActivity) target;
                activity.finish();
                break;

            case 4:
                ChooseIconActivity chooseIconActivity = (ChooseIconActivity) target;
                chooseIconActivity.onBackPressed();
                break;

            case 5:
                BackupActivity backupActivity = (BackupActivity) target;
                // Runs the backup coroutine on the main thread (it toasts and finishes there; the
                // file is written on its background dispatcher), within the activity's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(backupActivity), Dispatchers.getMain(),
                        CoroutineStart.DEFAULT, new DoBackupCoroutine(backupActivity, null));
                break;

            case 6:
                BackupResetActivity backupResetActivity = (BackupResetActivity) target;
                // Asks the registered picker for a file of type application/octet-stream, then
                // collapses the floating actions menu through the activity's binding.
                backupResetActivity.getPickBackupLauncher().launch("application/octet-stream");

                BackupResetBinding binding = backupResetActivity.binding;
                binding.floatingActionsMenu.collapse();

                break;

            case 7:
                OverviewCustomizationFragment customizationFragment = (OverviewCustomizationFragment) target;
                // ActionAdapter is an inner class, so it has to be created through this fragment
                // instance.
                OverviewCustomizationFragment.ActionAdapter actionAdapter = customizationFragment.new ActionAdapter();
                // Inflated with a null root and without attaching, because setView on the dialog
                // builder attaches the view.
                View actionDialogView = customizationFragment.getLayoutInflater().inflate(R.layout.select_custom_action_dialog, null, false);
                Spinner actionSpinner = (Spinner) actionDialogView.findViewById(R.id.spinner);
                actionSpinner.setAdapter(actionAdapter);
                actionSpinner.setOnItemSelectedListener(new ActionSpinnerSelectionListener(customizationFragment));
                AlertDialog.Builder actionDialogBuilder = new AlertDialog.Builder(customizationFragment.requireContext());
                actionDialogBuilder.setView(actionDialogView);
                actionDialogBuilder.setTitle(R.string.add_action);
                // OK is handled by DialogClickListener with code 3 on the fragment, Cancel by the
                // shared HIDE_OVERVIEW listener.
                actionDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(customizationFragment, 3));
                actionDialogBuilder.setNegativeButton(android.R.string.cancel, DialogActions.HIDE_OVERVIEW);
                actionDialogBuilder.show();
                break;

            case 8:
                DrawerFolderFragment folderFragment = (DrawerFolderFragment) target;
                View folderDialogView = folderFragment.getLayoutInflater().inflate(R.layout.create_new_folder_dialog, null, false);
                EditText editText = (EditText) folderDialogView.findViewById(R.id.edit);
                AlertDialog.Builder folderDialogBuilder = new AlertDialog.Builder(folderFragment.requireContext());
                folderDialogBuilder.setView(folderDialogView);
                folderDialogBuilder.setTitle(R.string.pages_drawer_folder_add);
                ShortcutOrFolderDialogHandler createFolderHandler = new ShortcutOrFolderDialogHandler(folderFragment, editText, 1);

                folderDialogBuilder.setPositiveButton(android.R.string.ok, createFolderHandler);
                folderDialogBuilder.setNegativeButton(android.R.string.cancel, DialogActions.CONFIRM_FOLDER);

                // The dialog is created and shown before its button is touched, because getButton
                // only returns the button once the dialog is showing.
                AlertDialog folderDialog = folderDialogBuilder.create();
                folderDialog.show();
                // The positive button stays disabled until a folder name is entered
                folderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

                editText.addTextChangedListener(new RenameTextWatcher(folderDialog));
                break;

            default:
                // Open snackbars on the launcher are dismissed before settings is opened.
                Launcher launcher = (Launcher) target;
                AbstractSnackbar.dismissAll(launcher);
                Intent settingsIntent = new Intent(view.getContext(), SettingsActivity.class);
                // NEW_TASK lets startActivity work even when the view's context is not an
                // Activity.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // SettingsActivity receives this boolean extra set to true.
                settingsIntent.putExtra("launch_widgets_fragment", true);
                view.getContext().startActivity(settingsIntent);
        }
    }
}
