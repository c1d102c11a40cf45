/*
 * Shows a bottom sheet of details about one launcher item's app: its title, package or component
 * name, installer, version, uninstall entry, APK fingerprint, storage sizes, a system settings
 * shortcut and its icon. populateAndShow fills the quick rows straight from PackageManager. It
 * then launches two coroutines on the main dispatcher under sheetJob: one hashes the APK on the IO
 * dispatcher and fills the storage row, and the other loads the icon. Detaching the view cancels
 * sheetJob, which stops whatever is still running. The companion object turns byte counts into
 * binary-unit strings for the storage row.
 */
package projekt.launcher.views

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.android.launcher3.ActionClickListener
import com.android.launcher3.ViewActionClickListener
import com.android.launcher3.ItemInfo
import com.android.launcher3.Launcher
import com.android.launcher3.PackageNameClickListener
import com.android.launcher3.TextViewClickListener
import com.android.launcher3.UninstallClickListener
import com.android.launcher3.VersionClickListener
import com.android.launcher3.getInstallerPackage
import androidx.core.content.pm.PackageInfoCompat
import com.android.launcher3.AppListUtils
import com.android.launcher3.loadItemIcon
import com.android.launcher3.widget.WidgetsBottomSheet
import projekt.launcher.App
import projekt.launcher.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppInfoBottomSheet(context: Context, attrs: AttributeSet) : WidgetsBottomSheet(context, attrs, 0),
        CoroutineScope {

    /**
     * Parent job of every coroutine the sheet launches. Because it is a supervisor, a failure in
     * one child does not cancel its sibling, and cancelling it stops all of them.
     */
    private val sheetJob = SupervisorJob()
    /**
     * Reads coroutineContext at construction, so this scope runs on the main dispatcher under
     * sheetJob.
     */
    private val sheetScope = CoroutineScope(coroutineContext)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + sheetJob

    /** The launcher that opens the sheet's apps (through its app lock). */
    @JvmField
    val launcher: Launcher = mLauncher

    override fun onWidgetsBound() {}

    override fun populateAndShow(itemInfo: ItemInfo) {
        super.populateAndShow(itemInfo)

        // Precondition: the item must have a target component, or this throws before any row is
        // filled.
        val target = itemInfo.targetComponent!!
        val packageName = target.packageName

        // The app title and package name / component name
        (findViewById<TextView>(R.id.title)).text = itemInfo.title
        (findViewById<TextView>(R.id.packageName)).apply {
            // With the preference off the row shows only the package name. With it on, it shows
            // the flattened "package/class" component.
            text = if (App.getSettings().prefs.getBoolean("show_component_names_in_info", false)) {
                itemInfo.targetComponent!!.flattenToString()
            } else {
                packageName
            }
            setOnClickListener(PackageNameClickListener)
        }

        // Installed by / Updated by
        val installedBy = findViewById<View>(R.id.installed_by)
        val installedByTitle = installedBy.findViewById<TextView>(android.R.id.title)
        val installedBySummary = installedBy.findViewById<TextView>(android.R.id.summary)
        val pm = context.packageManager
        val installer = getInstallerPackage(pm, packageName)
        val isSystem = AppListUtils.isSystemApp(context, pm.getLaunchIntentForPackage(packageName))
        // An empty installer and the literal string "null" both count as no installer. The row
        // then reads system if the launch intent resolves to a system app, and adb otherwise.
        if (installer.isEmpty() || installer == "null") {
            installedBySummary.text = context.getString(if (isSystem) {
                R.string.installed_by_system
            } else {
                R.string.installed_by_adb
            })
        } else {
            try {
                installedBySummary.text = pm.getApplicationInfo(installer, 0).loadLabel(pm)
                installedBy.isVisible = true

                // Only this installer gives the row a click action. A system app with this
                // installer is labelled as updated by rather than installed by.
                if ("com.android.vending" == installer) {
                    installedBy.setOnClickListener(ViewActionClickListener(pm, packageName, this, 1))
                    if (isSystem) {
                        installedByTitle.text = context.getString(R.string.updated_by_preference_title)
                    }
                } else {
                    installedBy.isClickable = false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // If the installer package can't be resolved, the whole row is hidden.
                installedBy.isVisible = false
            }
        }

        // Version
        val version = findViewById<View>(R.id.version)
        val versionSummary = version.findViewById<TextView>(android.R.id.summary)
        try {
            val info = pm.getPackageInfo(packageName, 0)
            // Fills the version message with the version name and the long version code, in that
            // order.
            versionSummary.text = String.format(context.getString(R.string.version_preference_message),
                    info.versionName, PackageInfoCompat.getLongVersionCode(info))
            version.apply {
                isVisible = true
                setOnClickListener(VersionClickListener)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            version.isVisible = false
        }

        // UNINSTALL! (only if the package is not a system app)
        val uninstall = findViewById<View>(R.id.uninstall)
        try {
            // The row is shown only when neither flag is set. For example, a preinstalled app
            // updated later carries FLAG_UPDATED_SYSTEM_APP, so the row stays hidden.
            uninstall.isVisible = (pm.getApplicationInfo(packageName, 0).flags and
                    (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
        } catch (e: PackageManager.NameNotFoundException) {
            uninstall.isVisible = false
        }
        // The listener is attached even when the row is hidden, because a hidden view takes no
        // clicks.
        uninstall.setOnClickListener(UninstallClickListener(this, packageName))

        val fingerprint = findViewById<View>(R.id.fingerprint)
        val fingerprintSummary = fingerprint.findViewById<TextView>(android.R.id.summary)

        val storage = findViewById<View>(R.id.storage)
        val storageSummary = storage.findViewById<TextView>(android.R.id.summary)

        // Starts on the main thread. Only the hashing moves to IO, so every assignment to a view
        // happens back on main.
        sheetScope.launch {
            try {
                val appInfo = context.packageManager.getApplicationInfo(packageName, 0)
                val apkFile = File(appInfo.sourceDir)
                val dataDir = File(appInfo.dataDir)

                if (fingerprintSummary != null) {
                    // MD5 checksum of the APK, or null if it could not be computed
                    fingerprintSummary.text = withContext(Dispatchers.IO) {
                        var digest: MessageDigest
                        try {
                            digest = MessageDigest.getInstance("MD5")
                        } catch (e: NoSuchAlgorithmException) {
                            Log.e("MD5", "Exception while getting digest", e)
                            return@withContext null
                        }

                        var input: InputStream
                        try {
                            // Returning null from withContext leaves the fingerprint summary
                            // empty.
                            input = FileInputStream(apkFile)
                        } catch (e: FileNotFoundException) {
                            Log.e("MD5", "Exception while getting FileInputStream", e)
                            return@withContext null
                        }

                        // Reads the APK in 8 KiB chunks so it is never held in memory whole. The
                        // loop ends when read returns -1 at end of stream.
                        val buffer = ByteArray(8192)
                        var read: Int
                        try {
                            read = input.read(buffer)
                            while (read > 0) {
                                digest.update(buffer, 0, read)
                                read = input.read(buffer)
                            }
                            // Signum 1 makes the digest a positive number. toString(16) drops
                            // leading zeros, so a digest starting with byte 0x0a yields 31 digits.
                            // %32s pads it back with spaces, and replace turns those into '0'. The
                            // replaced string is the try block's value and becomes the summary
                            // text.
                            val md5sum = BigInteger(1, digest.digest())
                            var output = md5sum.toString(16)
                            output = String.format("%32s", output)
                            output.replace(' ', '0')
                        } catch (e: IOException) {
                            Log.e("MD5", "Unable to process file for MD5", e)
                            null
                        } finally {
                            try {
                                input.close()
                            } catch (e: IOException) {
                                Log.e("MD5", "Exception on closing MD5 input stream", e)
                            }
                        }
                    }
                }
                // The row becomes visible and clickable even when the hash came back null.
                fingerprint?.apply {
                    setOnClickListener(TextViewClickListener(fingerprintSummary, 4))
                    isVisible = true
                }

                if (storageSummary != null) {
                    // Formats the reported lengths of the APK file and of the data directory File
                    // with formatFileSize.
                    storageSummary.text = String.format(context.getString(R.string.storage_preference_message),
                            FileSizeFormatter.formatFileSize(apkFile.length()),
                            FileSizeFormatter.formatFileSize(dataDir.length()))
                }
                storage?.isVisible = true
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package disappears before this lookup, both the fingerprint row and the
                // storage row are hidden.
                fingerprint?.isVisible = false
                storage?.isVisible = false
            }
        }

        val appSettings = findViewById<View>(R.id.open_in_system_settings)
        appSettings.setOnClickListener(ActionClickListener(this, itemInfo, 2))

        sheetScope.launch {
            val launcher = mLauncher
            val appIcon = findViewById<ImageView>(R.id.app_icon)
            val loading = findViewById<View>(R.id.loading)

            // The coroutine already runs on the main dispatcher, so this only makes explicit that
            // the icon is loaded on main.
            withContext(Dispatchers.Main) {
                loadItemIcon(loading, null, launcher, appIcon, itemInfo)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here keeps the hash and icon coroutines from writing to views after the sheet
        // leaves the window.
        sheetJob.cancel()
    }

    companion object FileSizeFormatter {
        /**
         * Sizes below 1024 come back as plain bytes, such as "512 B". Larger sizes get one decimal
         * and a binary prefix.
         */
        fun formatFileSize(size: Long): String {
            if (size < 1024) {
                return "$size B"
            }
            // The exponent is the floor of the base-1024 logarithm. Tracing 1536: log ratio ≈
            // 1.058, exponent 1, 1536 / 1024 = 1.5, prefix "KMGTPE"[0] = 'K', result "1.5 KiB".
            val exponent = (StrictMath.log(size.toDouble()) / StrictMath.log(1024.0)).toInt()
            return String.format(Locale.US, "%.1f %sB",
                    size.toDouble() / StrictMath.pow(1024.0, exponent.toDouble()),
                    "KMGTPE"[exponent - 1] + "i"
            )
        }
    }
}
