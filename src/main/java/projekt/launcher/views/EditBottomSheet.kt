/*
 * Lets the user edit one launcher item: rename an app or shortcut, change or reset its icon, and
 * toggle whether an app is hidden, while bindFolder offers rename and icon actions for folders.
 * populateAndShow or bindFolder fills the shared views and attaches listeners. For apps,
 * TitleWatcher writes each new title straight into the icon cache and sets hasPendingEdit. The
 * hide choice waits in hiddenState until commitChanges writes it for itemComponent, and
 * commitChanges also reloads the package when an edit is pending. Icon loads run as coroutines on
 * the main thread under sheetJob, which is cancelled when the view detaches.
 */
package projekt.launcher.views

import android.content.ComponentName
import android.content.Context
import android.os.UserHandle
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.android.launcher3.AppIconClickListener
import com.android.launcher3.AppListUtils
import com.android.launcher3.BitmapUtils
import com.android.launcher3.ComponentKey
import com.android.launcher3.EditShortcutClickListener
import com.android.launcher3.FolderIconClickListener
import com.android.launcher3.FolderInfo
import com.android.launcher3.FolderResetClickListener
import com.android.launcher3.HideSwitchListener
import com.android.launcher3.IconCache
import com.android.launcher3.IconPackManager
import com.android.launcher3.ItemInfo
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherIcons
import com.android.launcher3.LauncherInstanceHolder
import com.android.launcher3.ModelWriter
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.launcher3.ShortcutInfo
import com.android.launcher3.SwitchToggleClickListener
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.folder.FolderIcon
import com.android.launcher3.loadItemIcon
import com.android.launcher3.widget.WidgetsBottomSheet

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.utils.CustomAppFilter

class EditBottomSheet(context: Context, attrs: AttributeSet) :
    WidgetsBottomSheet(context, attrs, 0), CoroutineScope {

  val modelWriter: ModelWriter = LauncherInstanceHolder.getInstance(context).getModelWriter()
  val iconCache: IconCache = LauncherInstanceHolder.getInstance(context).iconCache
  /** Drops and reads the item's custom icon on reset. */
  @JvmField val iconProvider = IconPackManager(context)
  /**
   * Parent of every coroutine started through coroutineScope, so a single cancel stops all pending
   * icon loads.
   */
  val sheetJob: Job = Job()

  /**
   * Set by TitleWatcher on every title change and never cleared here; commitChanges reloads the
   * package in the model only while it is true.
   */
  var hasPendingEdit = false

  /**
   * Null means no hide choice has been recorded, and commitChanges then leaves the hidden list
   * alone.
   */
  var hiddenState: Boolean? = null

  /**
   * Set only by populateAndShow; it gives commitChanges the hide key and the package to reload.
   */
  var itemComponent: ComponentName? = null
  var itemUser: UserHandle? = null
  var popupWindow: ListPopupWindow? = null

  /**
   * Built from the getter below, so sheetJob must be initialised above this line; its Job
   * is sheetJob, and cancelling that Job stops every launch made here.
   */
  val coroutineScope = CoroutineScope(coroutineContext)

  /**
   * The main dispatcher lets launched blocks touch views directly.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + sheetJob

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancels the coroutines started by this sheet
    sheetJob.cancel(null)
  }

  override fun dismissSheet(animate: Boolean) {
    // The close time scales 200 by the animation speed factor, so a factor of 1.5 gives 300.
    handleClose(animate, (AppListUtils.getAnimationSpeed() * 200f).toInt())
    if (popupWindow != null) {
      popupWindow?.dismiss()
    }
    // Also hides the soft keyboard that title editing may have opened.
    WindowInsetsControllerCompat(mLauncher.window, this).hide(WindowInsetsCompat.Type.ime())
  }

  public override fun onCleared() {}

  override fun populateAndShow(itemInfo: ItemInfo) {
    super.populateAndShow(itemInfo)

    // Items without a target component get no edit UI and leave itemComponent and itemUser as they
    // were.
    val targetComponent = itemInfo.targetComponent ?: return

    val isShortcut: Boolean
    itemComponent = targetComponent
    itemUser = itemInfo.user

    // Drawer folders are ShortcutInfo objects but are edited as apps, so they keep the hide row
    // and go through icon-cache renaming.
    isShortcut = itemInfo is ShortcutInfo && !itemInfo.isDrawerFolder

    // The resolveActivity call below needs the intent, so an item without one closes the sheet
    // without animation.
    if (itemInfo.intent == null) {
      dismissSheet(false)
      return
    }

    val info =
        LauncherAppsCompat.getInstance(context).resolveActivity(itemInfo.intent, itemInfo.user)

    val appIcon = findViewById<ImageView>(R.id.app_icon)
    val title = findViewById<EditText>(R.id.title)
    val packageName = findViewById<TextView>(R.id.packageName)
    val reset = findViewById<View>(R.id.reset)
    val hide = findViewById<View>(R.id.hide)

    title.setText(itemInfo.title)
    // The same watcher instance is also handed to the reset listener below.
    val titleWatcher = TitleWatcher(isShortcut, itemInfo, this)
    title.addTextChangedListener(titleWatcher)

    appIcon.setOnClickListener(AppIconClickListener(itemInfo, this, isShortcut))

    val listener = EditShortcutClickListener(isShortcut, itemInfo, appIcon, title, titleWatcher,
        info, this)
    reset.setOnClickListener(listener)

    val switchWidget = hide.findViewById<SwitchCompat>(R.id.switchWidget)
    // This flattened-component string is the key format used in the all_apps_hide set, and
    // commitChanges uses the same format.
    val stringKey = itemInfo.targetComponent!!.flattenToString()
    val hiddenApps = App.instance.prefsHelper.sharedPreferences
        .getStringSet("all_apps_hide", emptySet())

    // The initial state is set before the change listener is attached, so showing the sheet never
    // records a hide choice by itself.
    switchWidget.setChecked(hiddenApps!!.contains(stringKey))
    hide.setOnClickListener(SwitchToggleClickListener(switchWidget, 1))
    switchWidget.setOnCheckedChangeListener(HideSwitchListener(this))

    // Only apps can be hidden; the row is removed for shortcuts.
    hide.setVisibility(if (isShortcut) View.GONE else View.VISIBLE)

    packageName.text = itemInfo.targetComponent!!.packageName

    // Runs under sheetJob, so detaching the sheet cancels a load that has not finished.
    coroutineScope.launch {
      val launcher = mLauncher
      val loading = findViewById<View>(R.id.loading)
      withContext(Dispatchers.Main) {
        loadItemIcon(loading, reset, launcher, appIcon, itemInfo)
      }
    }
  }

  /** Shows the item's icon again, as the icon picker left it. */
  fun reloadIcon() {
    // Does nothing until populateAndShow or bindFolder has set an original item.
    val itemInfo = mOriginalItemInfo ?: return
    coroutineScope.launch {
      loadItemIcon(findViewById(R.id.loading), findViewById(R.id.reset), mLauncher, findViewById(R.id.app_icon), itemInfo)
    }
  }

  override fun commitChanges() {
    super.commitChanges()

    val hiddenStateInternal = hiddenState
    val componentInternal = itemComponent

    // Both values must be present, so nothing is written for folders or when the switch was never
    // toggled.
    if (hiddenStateInternal != null && componentInternal != null) {
      CustomAppFilter.setComponentHidden(
          Launcher.getLauncher(context),
          componentInternal.flattenToString(),
          hiddenStateInternal,
      )
    }

    val pkg = getItemPackageName()
    val user = itemUser

    // Lets the model rebuild the item's package so a title saved in the icon cache shows up in the
    // launcher.
    if (hasPendingEdit && pkg != null && user != null) {
      val model = LauncherInstanceHolder.getInstance(context).model
      model.onPackageChanged(pkg, user)
      model.forceReload(-1)
    }
  }

  /**
   * Null for folders and for items shown without a target component.
   */
  fun getItemPackageName(): String? = itemComponent?.packageName

  private class TitleWatcher(
    private val isShortcut: Boolean,
    private val itemInfo: ItemInfo,
    private val sheet: EditBottomSheet,
  ) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
      // Shortcuts keep their new title on the ShortcutInfo object, and the icon cache is not
      // touched.
      if (isShortcut) {
        (itemInfo as ShortcutInfo).setTitle(s.toString())
      } else {
        val iconCache = sheet.iconCache
        val newTitle = s.toString()
        val activityInfo = iconCache.launcherApps.resolveActivity(itemInfo.intent, itemInfo.user)
        val key = ComponentKey(activityInfo.componentName, activityInfo.user)
        var entry = iconCache.cache.get(key)
        // A missing, low-resolution or iconless entry is replaced by a new one with a badged
        // full-resolution icon, so the saved entry carries a usable icon with the new title.
        if (entry == null || entry.isLowResIcon || entry.icon == null) {
          entry = IconCache.CacheEntry()
          val launcherIcons = LauncherIcons.obtain(iconCache.context)
          val bitmapInfo = launcherIcons.createBadgedIconBitmap(
              iconCache.getFullResIcon(activityInfo),
              activityInfo.user,
              activityInfo.applicationInfo.targetSdkVersion,
          )
          entry.icon = bitmapInfo.icon
          entry.color = bitmapInfo.color
          // Returns the borrowed LauncherIcons instance once the bitmap is built.
          launcherIcons.recycle()
        }

        entry.title = newTitle
        entry.contentDescription =
            iconCache.userManager.getBadgedLabelForUser(newTitle, activityInfo.user)
        // Marks the entry as user-set.
        entry.isCustom = true

        // Drops the package's cached icons for this user before the edited entry is saved.
        iconCache.removeIconsForPkg(activityInfo.applicationInfo.packageName, itemInfo.user)

        iconCache.saveEntry(null, entry, key)
      }

      sheet.hasPendingEdit = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
  }

  /**
   * Applies each keystroke to the folder and writes it to the database at once, without waiting
   * for commitChanges.
   */
  private class FolderTitleWatcher(
    private val folderInfo: FolderInfo,
    private val sheet: EditBottomSheet,
  ) : TextWatcher {
    override fun afterTextChanged(title: Editable?) {
      folderInfo.setTitle(title.toString())
      sheet.mLauncher.modelWriter.updateItemInDatabase(folderInfo)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
  }

  fun bindFolder(folderInfo: FolderInfo, folderIcon: FolderIcon) {
    // Calls the base class directly, skipping this class's app setup that needs a target component
    // and intent.
    super.populateAndShow(folderInfo)

    val appIcon = findViewById<ImageView>(R.id.app_icon)
    val title = findViewById<EditText>(R.id.title)
    val packageName = findViewById<TextView>(R.id.packageName)
    val reset = findViewById<View>(R.id.reset)
    val hidden = findViewById<View>(R.id.hide)

    // A stored custom folder bitmap is shown as is; otherwise the live folder icon is drawn into a
    // new bitmap.
    folderInfo.folderIcon?.let { appIcon.setImageBitmap(it) }
        ?: run {
          val folderName = folderIcon.folderName
          val labelVisibility = folderName.visibility
          // The label is hidden and mIsExporting is set only while drawing, so the bitmap leaves
          // out the name, and both are restored afterwards so the visible icon is unchanged.
          folderName.visibility = View.GONE

          folderIcon.mIsExporting = true
          val bitmap = BitmapUtils.createBitmap(folderIcon)
          appIcon.setImageBitmap(bitmap)

          folderName.visibility = labelVisibility
          folderIcon.mIsExporting = false
        }

    // Folders have no package name and cannot be hidden, so those rows are removed.
    packageName.visibility = View.GONE
    hidden.visibility = View.GONE
    appIcon.setOnClickListener(FolderIconClickListener(this, folderInfo, 2))

    title.setText(folderInfo.title)
    title.addTextChangedListener(FolderTitleWatcher(folderInfo, this))

    reset.setOnClickListener(
        FolderResetClickListener(folderInfo, folderIcon, this, appIcon, 1),
    )
  }

  companion object {
    const val UNSET = 0
  }
}
