/*
 * Shows the backups kept in the backup directory as a one-column list and offers actions on them
 * through a floating action menu and per-item taps. onCreate inflates the layout, builds the
 * binding by hand, wires the menu, its dimming shade and the toolbar, then starts loadBackupList.
 * That load moves leftover backups from the app's external files folder into the backup directory
 * on the IO dispatcher, lists the valid ".backup" files, sorts them by lowercased name and refills
 * the shared adapter. A tap opens RestoreActivity with a shared thumbnail transition, and a long
 * press opens a bottom sheet styled by the current theme index.
 */
package projekt.launcher.activities.backupreset

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.android.launcher3.ActivityResultHandler
import com.android.launcher3.AppListUtils
import com.android.launcher3.BackupClickListener
import com.android.launcher3.BackupFile
import com.android.launcher3.BackupFileFilter
import com.android.launcher3.BackupSource
import com.android.launcher3.BackupResetBinding
import com.android.launcher3.BackupSelectItemBinding
import com.android.launcher3.BackupStorage
import com.android.launcher3.BrowseClickListener
import com.android.launcher3.InsetsMarginListener
import androidx.appcompat.app.AppCompatActivity
import com.android.launcher3.DeleteClickListener
import com.android.launcher3.ImportClickListener
import com.android.launcher3.NotificationAccessUtils
import androidx.activity.result.contract.ActivityResultContracts
import com.android.launcher3.RecyclerInsetsListener
import com.android.launcher3.ResourceColors
import com.android.launcher3.RestoreClickListener
import com.android.launcher3.ShadeAnimatorListener
import com.android.launcher3.ThemeUtils
import com.android.launcher3.BackupToolbarBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.getbase.floatingactionbutton.FloatingActionButton as LabeledFloatingActionButton
import projekt.launcher.R

/** Finds a required child of an inflated layout, failing the same way generated view bindings do. */
private fun <T : View> requireChildView(root: View, id: Int): T =
    ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

class BackupResetActivity : AppCompatActivity() {
    // Assigned in onCreate, so anything reading it earlier fails with
    // UninitializedPropertyAccessException.
    lateinit var binding: BackupResetBinding
    // The shade fades to this alpha when the menu expands and back to 0 in hideShade, and both
    // fades use the 200 ms animDuration.
    val shadeAlpha = 0.3f
    val animDuration = 200L

    val backupsAdapter by lazy { BackupListAdapter() }
    // Resolved once, on first access, and then cached. Listing always reads this cached value,
    // while copyBackupFiles asks BackupStorage again on every load.
    val backupDirLazy: Lazy<BackupFile?> = lazy { BackupStorage.getBackupDirectory(this) }

    // Result launchers have to be registered before the activity reaches STARTED, so they are
    // created as field initializers.
    val pickBackupLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), InsetsMarginListener(this))

    val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 11))

    fun hideShade() {
        // Fading to 0 and then setting alpha to 0 at the end leaves the shade fully transparent
        // once the fade finishes.
        binding.shade.animate().alpha(0f).setDuration(animDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.shade.alpha = 0f
            }
        })
        // Closing the menu also reaches onMenuCollapsed, which routes back here.
        binding.floatingActionsMenu.collapse()
    }

    // Launched in lifecycleScope, so the load is cancelled with the activity. The returned Job
    // lets a caller wait for or cancel it.
    fun loadBackupList(): Job = lifecycleScope.launch(Dispatchers.Main) {
        val items = copyBackupFiles(this@BackupResetActivity)
        // A list of zero or one entries is already in order, so the sort only runs when there are
        // two or more.
        if (items.size > 1) items.sortWith(BackupNameComparator())
        with(backupsAdapter) {
            this.items.clear()
            this.items.addAll(items)
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged()
        }
        // The spinner is hidden in both outcomes. Exactly one of the list and the "no backups"
        // placeholder is made visible.
        val shouldShowRecycler = backupsAdapter.itemCount != 0
        binding.progressCircular.visibility = View.GONE
        binding.recyclerView.visibility = if (shouldShowRecycler) View.VISIBLE else View.GONE
        binding.noBackupsPlaceholder.visibility = if (shouldShowRecycler) View.GONE else View.VISIBLE
    }

    // Moves backups left in the app's external files folder into the backup directory, then lists it.
    private suspend fun copyBackupFiles(context: Context): MutableList<BackupFile> =
        withContext(Dispatchers.IO) {
            // An IOException from any copy ends the moving loop, but the listing below still runs.
            try {
                // Without a backup directory (none chosen, or its access gone) nothing is moved.
                val backupDir = BackupStorage.getBackupDirectory(context)
                // listFiles returns null when the folder is missing or unreadable, and then
                // nothing is moved.
                File(context.getExternalFilesDir(null), "backups").listFiles(BackupFileFilter.INSTANCE)?.forEach {
                    // A file the backup directory cannot supply a target for is skipped and stays
                    // where it is.
                    val file = backupDir?.fileNamed(it.name) ?: return@forEach
                    val stream = context.contentResolver.openOutputStream(file.uri) ?: return@forEach
                    // Both streams are closed by use. The source is deleted only after copyTo
                    // returns without throwing, so a failed copy never loses the original. A
                    // failed delete leaves it to be copied again on the next load.
                    stream.use { output ->
                        it.inputStream().use { input ->
                            input.copyTo(output, 1024)
                            it.delete()
                        }
                    }
                }
            } catch (e: IOException) {
                // Stop moving files; whatever is already in the backup directory is still listed.
            }
            // A child is kept only when its name is non-null, ends in ".backup" and isValid is
            // true. With no backup directory the list is empty.
            mutableListOf<BackupFile>().apply {
                backupDirLazy.value?.children?.forEach {
                    if (it.name?.endsWith(".backup") == true && it.isValid) add(it)
                }
            }
        }

    // The event's coordinates and getGlobalVisibleRect both measure from the window's top-left, so
    // the containment test compares like with like.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val r = Rect()
        binding.floatingActionsMenu.getGlobalVisibleRect(r)
        // A touch outside the expanded menu only closes it.
        if (binding.floatingActionsMenu.isExpanded && !r.contains(x, y)) {
            hideShade()
            // Returning without calling super keeps this touch from reaching any view, so a tap
            // outside the open menu cannot also hit a list row.
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        super.finish()
        // Plays the same enter and exit animations that launch() passes when it opens this screen.
        overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
    }

    override fun onBackPressed() {
        if (binding.floatingActionsMenu.isExpanded) hideShade() else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val helper = NotificationAccessUtils(this)
        helper.prepare()
        helper.configure()
        helper.install()

        // The layout is inflated without a parent, and each required view is looked up so that a
        // missing ID fails at once with its resource name.
        val view = layoutInflater.inflate(R.layout.backup_reset_activity, null, false)
        val backupButton = requireChildView<LabeledFloatingActionButton>(view, R.id.backup_button)
        val browseButton = requireChildView<LabeledFloatingActionButton>(view, R.id.browse_button)
        val floatingActionsMenu = requireChildView<FloatingActionsMenu>(view, R.id.floating_actions_menu)
        val importButton = requireChildView<LabeledFloatingActionButton>(view, R.id.import_button)
        val noBackupsPlaceholder = requireChildView<TextView>(view, R.id.no_backups_placeholder)
        val progressCircular = requireChildView<ProgressBar>(view, R.id.progress_circular)
        val recyclerView = requireChildView<RecyclerView>(view, R.id.recycler_view)
        val shade = requireChildView<ImageView>(view, R.id.shade)
        // The layout's root must be a CoordinatorLayout, or this cast throws.
        val root = view as CoordinatorLayout
        binding = BackupResetBinding(root, backupButton, browseButton, floatingActionsMenu, importButton,
                noBackupsPlaceholder, progressCircular, recyclerView, shade)
        setContentView(root)

        // When the theme supplies no action bar the whole toolbar setup is skipped.
        supportActionBar?.apply {
            AppListUtils.tintToolbar(this@BackupResetActivity, this)
            setDisplayHomeAsUpEnabled(true)
            // The built-in title is hidden, so the custom view's title is the only one shown.
            setDisplayShowTitleEnabled(false)
            setCustomView(BackupToolbarBinding.inflate(layoutInflater).apply {
                icon.setOnClickListener { finish() }
                title.setText(R.string.home_category_backup_reset_subcategory_backup_reset)
            }.root)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.floatingActionsMenu, InsetsMarginListener(this))
        binding.floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() {
                // Expanding fades the shade up to shadeAlpha, and collapsing fades it back through
                // hideShade.
                binding.shade.animate().alpha(shadeAlpha).setDuration(animDuration)
                    .setListener(ShadeAnimatorListener(this@BackupResetActivity))
            }

            override fun onMenuCollapsed() = hideShade()
        })
        binding.backupButton.setOnClickListener(BackupClickListener(this, 0))
        binding.browseButton.setOnClickListener(BrowseClickListener(this, 6))

        // Only sources whose package is present on the device are offered for import.
        val types = BackupSource.TYPES
        val typeNames = mutableListOf<String>()
        // typeNames holds package names, not display names, in the order of BackupSource.TYPES,
        // keeping only packages AppListUtils reports as enabled.
        for (i in types.indices) {
            val pkg = types[i].packageName
            if (AppListUtils.isPackageEnabled(packageManager, pkg)) {
                typeNames.add(pkg)
            }
        }
        binding.importButton.setOnClickListener(ImportClickListener(this, typeNames, 0))

        with(binding.recyclerView) {
            // A span count of 1 makes the grid a single-column list.
            layoutManager = GridLayoutManager(this@BackupResetActivity, 1)
            adapter = backupsAdapter
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView, RecyclerInsetsListener.INSTANCE)

        // loadBackupList dispatches its coroutine to the main thread instead of running it here,
        // so the postponed transition is resumed before the list has been filled.
        postponeEnterTransition()
        loadBackupList()
        startPostponedEnterTransition()
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        // Only the home item finishes the activity, but true is returned for every item, so any
        // other item is also treated as handled.
        if (menu.itemId == android.R.id.home) finish()
        return true
    }

    inner class BackupListAdapter : RecyclerView.Adapter<BackupListAdapter.BackupViewHolder>() {
        /**
         * Entries are nullable. loadBackupList only ever adds non-null files.
         */
        val items = mutableListOf<BackupFile?>()

        override fun onBindViewHolder(holder: BackupViewHolder, position: Int) {
            val backupFile = items[position]
            var job: Job? = null
            if (backupFile != null) {
                val thumbnail = holder.itemBinding.thumbnail
                // replace drops every ".backup" in the name, not only the suffix, so "home.backup"
                // shows as "home". The listing guarantees a non-null name here.
                holder.itemBinding.title.text = backupFile.name!!.replace(".backup", "")
                holder.itemBinding.date.text = String.format(
                        getString(R.string.backup_last_modified),
                        DateFormat.getDateInstance().format(Date(backupFile.lastModified())))
                // Each bind starts a new thumbnail load on the main dispatcher, tied to the
                // activity's lifecycle.
                job = lifecycleScope.launch(Dispatchers.Main,
                        block = BackupThumbnailLoader(thumbnail, this@BackupResetActivity, backupFile, null))
            }
            // job stays null only for a null entry. That position is then reported removed on the
            // UI thread, while the entry itself stays in items.
            if (job == null) runOnUiThread {
                notifyItemRemoved(
                        position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackupViewHolder {
            val view = layoutInflater.inflate(R.layout.backup_select_item, parent, false)
            // The item layout's root must be a MaterialCardView.
            val card = view as MaterialCardView
            val date = requireChildView<TextView>(view, R.id.date)
            val progressBar = requireChildView<ProgressBar>(view, R.id.progress_bar)
            val thumbnail = requireChildView<ImageView>(view, R.id.thumbnail)
            val title = requireChildView<TextView>(view, R.id.title)
            return BackupViewHolder(BackupSelectItemBinding(card, card, date, progressBar, thumbnail, title))
        }

        override fun getItemCount(): Int = items.size

        inner class BackupViewHolder(val itemBinding: BackupSelectItemBinding) :
                RecyclerView.ViewHolder(itemBinding.root), View.OnClickListener, View.OnLongClickListener {
            /**
             * Registering the holder itself on the card lets the click callbacks find their entry
             * through adapterPosition.
             */
            init {
                itemBinding.root.setOnClickListener(this)
                itemBinding.root.setOnLongClickListener(this)
            }

            /**
             * Does nothing below API 23 or when the dialog has no window yet.
             */
            fun BottomSheetDialog.showSheetBackground(resultColor: Int) {
                if (!AppListUtils.isAtLeastM) {
                    return
                }

                val window = this.window ?: return
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)

                val resultDrawable = GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.setColor(resultColor)
                }
                // The coloured second layer is inset from the top by the display height getMetrics
                // reports. On a 2160-pixel display it starts at y=2160, so the colour only shows
                // in the part of the window below that line and the first, empty layer covers the
                // rest.
                var resultLayerDrawable = LayerDrawable(arrayOf(GradientDrawable(), resultDrawable))
                resultLayerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels)
                window.setBackgroundDrawable(resultLayerDrawable)

                if (AppListUtils.isAtLeastN && resultColor == Color.WHITE) {
                    // Assigning systemUiVisibility replaces every other flag set on the decor view
                    // with just the light navigation bar flag.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            override fun onClick(view: View) {
                val context = this@BackupResetActivity
                val data = items[adapterPosition]
                // The thumbnail is looked up inside the tapped card. Without one, the activity
                // starts with no shared-element transition.
                val thumbnail = view.findViewById<View>(R.id.thumbnail)

                if (data == null) return

                val launchClassIntent = Intent(context, RestoreActivity::class.java)
                launchClassIntent.data = data.uri

                if (thumbnail == null) {
                    context.startActivity(launchClassIntent)
                } else {
                    // The transition name "thumbnail" pairs this view with a view of the same
                    // transition name in the started activity.
                    context.startActivity(
                            launchClassIntent,
                            ActivityOptions.makeSceneTransitionAnimation(
                                    context,
                                    thumbnail, "thumbnail"
                            ).toBundle())
                }
            }

            override fun onLongClick(view: View): Boolean {
                // Returning false for a null entry leaves the long press unconsumed.
                val data = items[adapterPosition] ?: return false

                val context = this@BackupResetActivity
                val dialog = BottomSheetDialog(context)
                val content = context.layoutInflater.inflate(R.layout.bottom_sheet_dialog, null, false)
                val delete = requireChildView<LinearLayout>(content, R.id.delete_container)
                val root = content as LinearLayout
                val restore = requireChildView<LinearLayout>(content, R.id.restore_container)
                val share = requireChildView<LinearLayout>(content, R.id.share_container)
                val title = requireChildView<TextView>(content, R.id.title)

                // Each theme index picks a background drawable and a colour for the area under the
                // sheet. Index 0 uses white from API 24 and black below that. An index outside 0–3
                // leaves the sheet's default look.
                when (ThemeUtils.getTheme(AppListUtils.getDevicePrefs(context))) {
                    0 -> {
                        root.setBackgroundResource(R.drawable.bg_bottom_sheet_light)
                        dialog.showSheetBackground(if (AppListUtils.isAtLeastN) Color.WHITE else Color.BLACK)
                    }
                    2 -> {
                        root.setBackgroundResource(R.drawable.bg_bottom_sheet_black)
                        dialog.showSheetBackground(Color.BLACK)
                    }
                    1 -> {
                        root.setBackgroundResource(R.drawable.bg_bottom_sheet_dark)
                        dialog.showSheetBackground(ResourceColors.getColor(context.resources))
                    }
                    3 -> {
                        root.setBackgroundResource(R.drawable.bg_bottom_sheet_transparent)
                        dialog.showSheetBackground(Color.BLACK)
                    }
                }

                // Stripped the same way as the row title, and reused as the name passed to the
                // share listener.
                val name = data.name!!.replace(".backup", "")
                title.text = name

                share.setOnClickListener(
                        ShareBackupClickListener(
                                dialog, context, name, data, 0))
                restore.setOnClickListener(RestoreClickListener(context, data, 0))
                delete.setOnClickListener(DeleteClickListener(data, view, context, dialog))

                dialog.setContentView(root)
                dialog.show()
                // Consuming the long press keeps the card from also firing onClick.
                return true
            }
        }
    }

    companion object {
        /**
         * Uses the same animation pair that finish() plays, so opening and closing this screen
         * look alike.
         */
        fun launch(activity: Activity) {
            val options = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim)
            activity.startActivity(Intent(activity, BackupResetActivity::class.java), options.toBundle())
        }
    }

    // Sorts by name, ignoring case, using the default locale's lowercasing. "Zeta.backup" comes
    // after "beta.backup" even though 'Z' (90) sorts before 'b' (98) in a plain comparison. A null
    // file or name throws, which the ".backup" filter in copyBackupFiles prevents.
    class BackupNameComparator : Comparator<BackupFile> {
        override fun compare(x: BackupFile?, y: BackupFile?): Int {
            val x = x!!.name!!.lowercase(Locale.getDefault())
            val y = y!!.name!!.lowercase(Locale.getDefault())
            return x.compareTo(y)
        }
    }
}
