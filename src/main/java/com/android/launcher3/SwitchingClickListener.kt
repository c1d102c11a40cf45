/*
 * Provides one click listener whose behaviour is chosen by caseSelector, with the two untyped
 * targets cast to whatever that case needs. Each case covers one action: launching an item,
 * launching a recents task, forwarding an adapter row click, opening settings search, restoring a
 * backup, showing an app info sheet, or running a snackbar action. The casts run only at click
 * time, so a target of the wrong type surfaces as a ClassCastException when the view is clicked,
 * not when the listener is built.
 */
package com.android.launcher3

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.android.quickstep.TaskUtils
import com.android.quickstep.views.TaskView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import projekt.launcher.activities.ActionChooserActivity
import projekt.launcher.activities.SettingsActivity
import projekt.launcher.activities.backupreset.RestoreActivity
import projekt.launcher.views.AppInfoBottomSheet

class SwitchingClickListener(
    val primaryTarget: Any?,
    val secondaryTarget: Any?,
    val caseSelector: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseSelector) {
            0 -> {
                val activity = primaryTarget as LauncherActivity
                val itemInfo = secondaryTarget as ItemInfo
                // Bounds and launch options are both taken from the clicked view, so the activity
                // start is tied to where the user tapped. The control action is logged after that.
                val viewBounds = activity.getViewBounds(view)
                val launchOptions = activity.getActivityLaunchOptionsAsBundle(view)
                ItemActivityStarter(activity).startActivityForItem(itemInfo, viewBounds, launchOptions)
                activity.userEventDispatcher.logActionOnControl(0, 7, view, -1)
            }
            1 -> {
                (primaryTarget as TaskView).takeIf { primaryTarget.task != null }?.run {
                    this.launchTask()
                    // The logged index is the task view's position among its recents view's
                    // children, together with the task's launch component key.
                    BaseActivity.fromContext(secondaryTarget as Context).userEventDispatcher.logTaskAction(0, 0, this.recentsView.indexOfChild(this), TaskUtils.getLaunchComponentKeyForTask(primaryTarget.task.key))
                }
            }
            2 -> (primaryTarget as ActionChooserActivity.ActionAdapter).run {
                // The adapter position is read at click time rather than at bind time, so it
                // reflects the row's current place in values.
                onItemClick(values[(secondaryTarget as ActionChooserActivity.ActionAdapter.ActionViewHolder).adapterPosition])
            }
            3 -> {
                // Preload every settings fragment the first time this is clicked
                val activity = primaryTarget as SettingsActivity
                val navHostFragment = secondaryTarget as NavHostFragment
                // The flag is cleared before any loading, so the preload runs at most once even if
                // a fragment fails to instantiate.
                if (ProjektLauncher.startupEnabled) {
                    ProjektLauncher.startupEnabled = false
                    try {
                        val mainThreadHandler = Handler(Looper.getMainLooper())
                        // One Bundle instance is shared as the arguments of every preloaded
                        // fragment.
                        val args = Bundle().apply {
                            putBoolean("key_preference_load_start", true)
                        }
                        for (fragmentLoadClass in SettingsActivity.fragmentClasses) {
                            // The catches sit outside the loop, so a reflection failure on one
                            // class stops the preload of all the classes after it.
                            val fragment = (fragmentLoadClass.newInstance() as Fragment).apply {
                                val tag = this::class.java.name
                                arguments = args
                                // Each fragment is added without a container, tagged by its class
                                // name. commit() is asynchronous, so the add happens later on the
                                // main thread.
                                activity.supportFragmentManager.beginTransaction().add(this, tag).commit()
                            }
                            mainThreadHandler.post(DispatchRunnable(activity, fragment, 7))
                        }
                    } catch (ex: InstantiationException) {
                        Log.e("SettingsActivity", "failed to load fragment", ex)
                    } catch (ex: IllegalAccessException) {
                        Log.e("SettingsActivity", "failed to load fragment", ex)
                    }
                }
                // Navigation to the search screen happens on every click, whether or not the
                // preload ran or failed.
                navHostFragment.navController.navigate(R.id.searchFragment, null)
                activity.setSearchIconVisible(false)
            }
            4 -> {
                val activity = primaryTarget as RestoreActivity
                val zipFile = secondaryTarget as BackupFile
                // The restore runs on the IO dispatcher inside the activity's lifecycleScope, so
                // it is cancelled if that scope ends.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.restoreBackup(zipFile) }
            }
            5 -> {
                val launcher = primaryTarget as StatefulLauncher
                val itemInfo = secondaryTarget as ItemInfo
                // Open views are closed before the app info sheet is inflated into the drag layer
                // and populated with the clicked item.
                AbstractSnackbar.closeOpenViews(launcher)
                (launcher.layoutInflater.inflate(R.layout.app_info_bottom_sheet, launcher.dragLayer, false) as AppInfoBottomSheet).populateAndShow(itemInfo)
            }
            else -> {
                val snackbar = secondaryTarget as SnackbarView
                (primaryTarget as Runnable?)?.run()
                // The dismiss action is cleared before closing, so anything close does with it
                // finds null.
                snackbar.onDismissAction = null
                snackbar.close(true)
            }
        }
    }
}
