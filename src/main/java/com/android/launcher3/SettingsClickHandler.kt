/*
 * Routes preference clicks, preference changes, font loads and several generic callbacks to one
 * settings fragment or view, picked per instance by a case number fixed at construction. Each
 * method casts target to the type its case expects, so pairing a case number with the wrong target
 * fails with ClassCastException only when that callback fires. Click cases open confirmation or
 * picker dialogs, launch the system voice input settings, or navigate with the fragment's
 * NavController. Change cases update the integrations setting or the drawer grid preview, and font
 * cases apply a Typeface to text views. onCreate, getSource and onResult ignore the case number
 * and rely only on the interface the target implements.
 */
package com.android.launcher3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.android.launcher3.views.RecyclerViewFastScroller
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.fragments.advanced.DebuggingFragment
import projekt.launcher.fragments.advanced.IntegrationsFragment
import projekt.launcher.fragments.layout.GridFragment
import projekt.launcher.fragments.layout.InterfaceFragment
import projekt.launcher.fragments.layout.pages.InterfaceDrawerFragment
import projekt.launcher.fragments.layout.widgets.Qsb
import projekt.launcher.fragments.layout.widgets.Smartspace
import projekt.launcher.fragments.theming.IconographyFragment
import projekt.launcher.fragments.theming.TypographyFragment
import projekt.launcher.views.smartspace.SmartspaceView
import androidx.appcompat.app.AlertDialog

/**
 * Shared callback for several settings screens and views; [caseId] selects which
 * behaviour applies and what kind of object [target] is.
 */
class SettingsClickHandler(@JvmField val target: Any, @JvmField val caseId: Int) :
    FontLoader.FontLoadCallback,
    ClickDispatcher.ClickListener,
    ViewClickDispatcher.ViewClickListener,
    ResultContinuation,
    ChangeCallbacks,
    Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Any case number not listed falls to the else branch, which treats target as a
        // TypographyFragment.
        when (caseId) {
            6 -> {
                (target as DebuggingFragment).apply fragment@{
                    AlertDialog.Builder(requireContext()).apply {
                        setMessage(R.string.configuration_reset_confirmation)
                        setPositiveButton(R.string.reset_confirmation_positive, RefreshOrResetDialogListener(this@fragment, 1))
                        setNegativeButton(android.R.string.cancel, DialogActions.DISMISS)
                    }.show()
                    // Returning true tells the preference framework the click was consumed; the
                    // reset itself happens only if the positive button's listener runs.
                    return true
                }
            }
            9 -> {
                (target as InterfaceFragment).apply {
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.action_interfaceFragment_to_interfaceDockFragment, null)
                    // No navigation arguments are passed, and returning false leaves the click
                    // unconsumed, so the framework's further handling of the preference can still
                    // run.
                    return false
                }
            }
            10 -> {
                (target as InterfaceDrawerFragment).apply {
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.action_interfaceDrawerFragment_to_drawerTabFragment, null)
                    return false
                }
            }
            11 -> {
                (target as Qsb).apply {
                    val context = requireContext()
                    // The extras carry a fragment-args bundle whose key names default_assist, for
                    // the opened settings screen to act on.
                    val intent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
                    intent.putExtra(
                        ":settings:show_fragment_args",
                        bundleOf(Pair(":settings:fragment_args_key", "default_assist")),
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // If no activity resolves the action, the exception is swallowed and the click
                    // still counts as handled.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No screen available to handle the voice input settings
                    }
                    return true
                }
            }
            12 -> {
                (target as Smartspace).apply {
                    // The calendars show by name and are kept by id; an item starts checked when
                    // its id is in the saved set, e.g. ids [x, y] with {y} saved give [false,
                    // true].
                    val calendarIdArray = calendarIds.toTypedArray()
                    // A new CalendarEventsProvider is built for each calendar id to look up its
                    // display name, keeping the names in the same order as the ids.
                    val names = Array(calendarIdArray.size) { CalendarEventsProvider(requireContext()).getCalendarName(calendarIdArray[it]) }
                    // The !! makes a null set from prefs throw, and toMutableSet gives the dialog
                    // its own set to edit rather than the stored instance.
                    val savedItems = App.prefs.getStringSet("pref_calendar_events_values", mutableSetOf())!!.toMutableSet()
                    AlertDialog.Builder(requireContext()).apply {
                        setTitle(getString(R.string.smartspace_events_picker_label))
                        // Each toggle edits a copy of the set read from prefs and stores a copy of that.
                        setMultiChoiceItems(names, BooleanArray(calendarIdArray.size) { savedItems.contains(calendarIdArray[it]) }) { _, pos, check ->
                            if (check) {
                                if (!savedItems.add(calendarIdArray[pos])) {
                                    savedItems.remove(calendarIdArray[pos])
                                }
                            } else {
                                if (savedItems.contains(calendarIdArray[pos])) {
                                    savedItems.remove(calendarIdArray[pos])
                                }
                            }
                            // Editor.apply writes asynchronously, so each toggle is saved as it
                            // happens; the OK button only closes the dialog.
                            App.prefs.prefs.edit().putStringSet("pref_calendar_events_values", savedItems.toSet()).apply()
                        }
                        setPositiveButton(android.R.string.ok, DialogActions.DISMISS)
                    }.show()
                    return false
                }
            }
            13 -> {
                (target as IconographyFragment).apply fragment@{
                    // Loading runs before iconPacks is read for the adapter, so the dialog lists
                    // whatever that load produced.
                    iconsHandler.loadIconPacks()
                    val adapter = IconographyFragment.IconPackAdapter(requireContext(), iconsHandler.iconPacks)
                    AlertDialog.Builder(requireContext()).apply {
                        setAdapter(adapter, IconPackClickListener(adapter, this@fragment))
                    }.show()
                    return true
                }
            }
            else -> {
                (target as TypographyFragment).apply fragment@{
                    AlertDialog.Builder(requireContext()).apply {
                        setMessage(R.string.reset_font_delete_confirmation)
                        // A null listener still dismisses the dialog, so cancel just closes it and
                        // leaves the fonts alone.
                        setNegativeButton(android.R.string.cancel, null)
                        setPositiveButton(R.string.reset_confirmation_positive, FragmentConfirmAction(this@fragment, 5))
                    }.show()
                    return false
                }
            }
        }
    }

    /**
     * Forwards the restored state to the prefs object of a PreferencesHost target; caseId is not
     * consulted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (target as PreferencesHost).prefs.onCreate(savedInstanceState)
    }

    override fun getSource(): Any {
        return (target as ValueSource).getCurrentValue()
    }

    override fun onResult(request: ReleaseRequest): Any? {
        (target as ResultHandler).apply {
            // On failure request.error must be non-null or the !! throws; in both branches the
            // value returned to the caller is null.
            if (request.isSuccessful) {
                onSuccess(request.result)
            } else {
                onFailure(request.error!!)
            }
            return null
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (caseId) {
            // Returning true lets the preference store newValue, which must be a Boolean or the
            // cast throws.
            7 -> {
                (target as IntegrationsFragment).apply {
                    sesameSettings.setEnabled(newValue as Boolean)
                    return true
                }
            }
            else -> {
                (target as GridFragment).apply {
                    // Only the two drawer keys redraw the preview, always as setGrid(rows,
                    // columns): setting columns to 5 pairs 5 with getDrawerRows given the device
                    // profile's numRows, while setting rows to 4 pairs 4 with the saved column
                    // count. Any other key changes nothing here but still returns true.
                    when (preference.key) {
                        "pref_drawer_columns" -> {
                            drawerPreview.setGrid(App.prefs.let { it.getDrawerRows(it.getInvariantDeviceProfile().numRows) }, newValue as Int)
                        }
                        "pref_drawer_rows" -> {
                            drawerPreview.setGrid(newValue as Int, App.prefs.getDrawerColumnCount())
                        }
                    }
                    return true
                }
            }
        }
    }

    override fun onFontLoaded(typeface: Typeface) {
        // Cases 0 and 1 style a single label, case 15 the smartspace text view, and any other case
        // every non-null entry of a TextView array.
        when (caseId) {
            0 -> (target as BubbleTextView).setTypeface(typeface)
            1 -> (target as RecyclerViewFastScroller).labelView.setTypeface(typeface)
            15 -> {
                (target as SmartspaceView).apply {
                    findViewById<TextView>(R.id.text_smartspace).setTypeface(typeface)
                }
            }
            else -> {
                (target as Array<TextView?>).forEach {
                    it?.setTypeface(typeface)
                }
            }
        }
    }
}
