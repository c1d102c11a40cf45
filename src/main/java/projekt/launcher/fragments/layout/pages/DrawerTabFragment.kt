/*
 * Edits the app drawer's tabs as a list kept in memory and written back to AppListUtils after
 * changes. onCreateView binds the list, the add button, swipe-to-delete and drag-to-reorder.
 * onResume registers the result listener and puts DrawerTabPrefsFragment into the config
 * container. Taps and long presses go to TabSelectClick and TabRenameLongClick. Adding, moving and
 * releasing a row call refreshFolders, which saves the whole list. binding is set only in
 * onCreateView, so applyInsets works only after it.
 */
package projekt.launcher.fragments.layout.pages

import com.android.launcher3.LauncherSettingsListener
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.DrawerCustomizeFragmentBinding
import com.android.launcher3.FolderDeleteTouchCallback
import com.android.launcher3.ItemBinder
import com.android.launcher3.ItemDataSource
import com.android.launcher3.AppListUtils
import com.android.launcher3.ListDataSource
import com.android.launcher3.MathUtils
import androidx.core.graphics.Insets
import androidx.viewbinding.ViewBindings
import androidx.core.view.ViewCompat
import com.android.launcher3.setup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import projekt.launcher.R
import projekt.launcher.fragments.BasePreferenceFragment
import projekt.launcher.providers.DrawerFolderInfo
import com.afollestad.materialdialogs.MaterialDialog

class DrawerTabFragment : Fragment() {
    /**
     * The list is a mutable copy of AppListUtils.getDrawerTabs() made on first access; edits reach
     * the helper only through refreshFolders.
     */
    val folderInfoLazy = lazy {
        ListDataSource<DrawerFolderInfo>(AppListUtils.getDrawerTabs().toMutableList())
    }

    /**
     * Reading dataSource for the first time builds the copy, so every later edit changes that one
     * instance.
     */
    val dataSource: ItemDataSource<DrawerFolderInfo> by folderInfoLazy

    /**
     * Assigned only when all four child views are found; any earlier use throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DrawerCustomizeFragmentBinding
    /**
     * Starts at -1, which is not an index of any list row.
     */
    var selectedTab = -1

    override fun onPause() {
        super.onPause()

        // Undoes the ADJUST_NOTHING set in onResume, so other screens get the default keyboard
        // behaviour back.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

    override fun onResume() {
        super.onResume()

        // The apps picked for the selected tab replace its apps, and the list is written back.
        parentFragmentManager.setFragmentResultListener("selected_items", this, LauncherSettingsListener(this, 14))

        // The window is neither resized nor panned for the keyboard while this screen is shown.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val transaction = childFragmentManager.beginTransaction()
        // replace rather than add, so each onResume leaves exactly one prefs fragment in the
        // container.
        transaction.replace(R.id.config, DrawerTabPrefsFragment())
        transaction.commit()
    }

    /** The system bars' insets as the insets listener (FeatureDispatcher) hands them on. */
    fun applyWindowInsets(insets: Insets) = applyInsets(insets)

    fun applyInsets(insets: Insets) {
        val fabPadding = resources.getDimensionPixelSize(R.dimen.fab_padding)

        // The cast needs the button's parent to be a RelativeLayout. Only the right and bottom
        // margins follow the insets; left and top keep their values.
        val params = binding.createButton.layoutParams as RelativeLayout.LayoutParams
        // Example: insets.right 0, insets.bottom 48 and fab_padding 16 give margins of 16 on the
        // right and 64 at the bottom.
        params.setMargins(params.leftMargin, params.topMargin, insets.right + fabPadding, insets.bottom + fabPadding)
        binding.createButton.layoutParams = params

        // The extra 88dp at the bottom is converted to pixels through MathUtils.roundUp. It leaves
        // room so the last row can scroll above the floating button.
        binding.recyclerView.setPadding(
            insets.left,
            binding.recyclerView.paddingTop,
            insets.right,
            insets.bottom + MathUtils.roundUp(AppListUtils.dpToPxSystem(88f))
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.drawer_customize_fragment, container, false)

        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.config
        // missingId is updated before each lookup, so when a lookup fails it names the view that
        // was missing.
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.config) != null) {
            missingId = R.id.create_button
            val createButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.create_button)
            if (createButton != null) {
                missingId = R.id.empty_text
                val emptyText = ViewBindings.findChildViewById<TextView>(view, R.id.empty_text)
                if (emptyText != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                    if (recyclerView != null) {
                        // The cast needs the inflated layout's root to be a RelativeLayout.
                        binding = DrawerCustomizeFragmentBinding(
                            view as RelativeLayout, createButton, emptyText, recyclerView
                        )

                        binding.createButton.setOnClickListener {
                            // The new title is formatted with the count before the add: with three
                            // tabs it gets 3.
                            dataSource.add(DrawerFolderInfo(getString(R.string.pages_drawer_tab_new, dataSource.size)))
                            refreshFolders()
                        }

                        // Uses the last insets stored on BasePreferenceFragment, so the layout is
                        // right before any new insets arrive.
                        applyInsets(BasePreferenceFragment.systemBarInsets)

                        // Passes the insets on untouched and replaces the button's own inset
                        // handling, so the margins from applyInsets are the only adjustment.
                        ViewCompat.setOnApplyWindowInsetsListener(binding.createButton) { _, insets ->
                            insets
                        }

                        // The lambda only opens the dialog and returns false at once. The item
                        // leaves dataSource only when OK is pressed.
                        val itemTouchHelperCallback = FolderDeleteTouchCallback(
                            requireContext(), dataSource
                        ) { item ->
                            MaterialDialog(requireContext()).apply {
                                title(R.string.pages_drawer_tab_remove)
                                message(R.string.drawer_folders_tabs_confirm_swipe_remove)
                                positiveButton(android.R.string.ok) { dataSource.remove(item) }
                                negativeButton(android.R.string.cancel, null)
                            }.show()
                            false
                        }

                        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
                        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

                        binding.recyclerView.setup {
                            this.dataSource = this@DrawerTabFragment.dataSource
                            emptyView = binding.emptyText
                            // The binder is keyed by the DrawerFolderInfo class name.
                            val itemBinder = ItemBinder<DrawerFolderInfo, FolderViewHolder>(
                                this, DrawerFolderInfo::class.java.name
                            )
                            itemBinder.onBind(::FolderViewHolder) { _, item ->
                                titleView.text = item.title

                                // Dragging starts when the handle is pressed
                                handleView.setOnTouchListener { _, event ->
                                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                                        // Drag starts on touch-down of the handle, without a long
                                        // press.
                                        itemTouchHelper.startDrag(this)
                                    }
                                    // Returns false, so the touch stays unconsumed.
                                    false
                                }
                            }
                            // A tap opens the app selection of the tab, a long press renames it.
                            itemBinder.onClick { TabSelectClick(this@DrawerTabFragment).invoke(this, it) }
                            itemBinder.onLongClick { TabRenameLongClick(this@DrawerTabFragment).invoke(this, it) }
                            // Each move and each drag release saves the new order.
                            itemBinder.onMove { _, _ ->
                                refreshFolders()
                            }
                            itemBinder.onClear {
                                refreshFolders()
                            }
                            // Rows are inflated from drawer_tab_item and bound by this binder.
                            registerItem(R.layout.drawer_tab_item, itemBinder)
                        }

                        return binding.root
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun refreshFolders() {
        // Saves a snapshot of the whole list, not only the changed entry.
        AppListUtils.saveDrawerTabs(dataSource.toList())
    }

    /** The tab list under the name the tab dialogs use. */
    val tabs: ItemDataSource<DrawerFolderInfo> get() = dataSource

    /**
     * Another name for refreshFolders; it behaves the same.
     */
    fun updateTabs() = refreshFolders()

    companion object {
        /** The id of the first (all apps) tab. */
        const val DEFAULT_TAB = 0
    }

    /**
     * Looks up both views once per row; the row layout must contain title and handle.
     */
    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val handleView: ImageView = itemView.findViewById(R.id.handle)
    }

    class DrawerTabPrefsFragment : BasePreferenceFragment(showSearch = false),
        Preference.OnPreferenceChangeListener {

        override fun onCreatePreferences() {
            addPreferencesFromResource(R.xml.drawer_tabs_fragment_prefs)

            // The !! throws if the preference XML lacks either key.
            val showZeroth = findPreference<SwitchPreference>("pref_show_zeroth_tab")!!
            val hideAppsMainPage = findPreference<SwitchPreference>("pref_hide_apps_main_page")!!
            // The hide-apps switch is usable only while the show-zeroth switch is on. It is set
            // here from the stored state and again on each change.
            hideAppsMainPage.setEnabled(showZeroth.isChecked)

            showZeroth.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    hideAppsMainPage.setEnabled(newValue as Boolean)
                    // Returning true lets the new value be stored.
                    true
                }
        }

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            // Accepts every change unchanged.
            return true
        }
    }
}
