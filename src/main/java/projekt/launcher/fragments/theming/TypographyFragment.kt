/*
 * Builds the typography settings screen: it loads the preference layout, attaches click and change
 * listeners to the font, text style and condensed text entries, and shows each custom font's name
 * as the summary of its preference. The three summaries are filled by coroutines that check the
 * app's files directory and read font metadata on the IO dispatcher, then assign the summary on
 * the main thread. The fragment registers itself as a preference listener once setup is done, so a
 * change to one of the three font id keys refreshes only that summary. It unregisters in
 * onDestroy.
 */
package projekt.launcher.fragments.theming

import android.content.SharedPreferences
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.android.launcher3.CondensedTextChangeListener
import com.android.launcher3.FontMetadata
import com.android.launcher3.IndexedClickListener
import com.android.launcher3.PrimaryFontCallbacks
import com.android.launcher3.SecondaryFontCallbacks
import com.android.launcher3.FontPickerClickListener
import com.android.launcher3.TextStyleChangeListener
import com.android.launcher3.TypographyPreferenceClickListener
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.fragments.BasePreferenceFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import androidx.activity.result.contract.ActivityResultContracts

class TypographyFragment : BasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Lazy because findPreference only finds entries after addPreferencesFromResource has run; the
     * !! throws if the key is missing from the XML.
     */
    private val primaryFontPref by lazy { findPreference<Preference>("pref_font_primary")!! }
    private val primaryResetPref by lazy { findPreference<Preference>("pref_font_reset_primary")!! }
    private val secondaryFontPref by lazy { findPreference<Preference>("pref_font_secondary")!! }
    private val secondaryResetPref by lazy { findPreference<Preference>("pref_font_reset_secondary")!! }
    private val smartspaceFontPref by lazy { findPreference<Preference>("pref_font_smartspace")!! }
    private val smartspaceResetPref by lazy { findPreference<Preference>("pref_font_reset_smartspace")!! }

    private val textStylePref by lazy { findPreference<Preference>("pref_text_style")!! }
    private val condensedTextPref by lazy { findPreference<Preference>("pref_use_condensed_text")!! }

    // Font file pickers
    val primaryFontLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), PrimaryFontCallbacks(this))
    /**
     * These launchers, like the one above, are field initializers because
     * registerForActivityResult must be called before the fragment is started; GetContent hands
     * the picked Uri, or null on cancel, to the callback object.
     */
    val secondaryFontLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), SecondaryFontCallbacks(this))
    val smartspaceFontLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), FontPickerClickListener(this))

    override fun onCreatePreferences() {
        // Must run before any lazy preference above is first read, or findPreference returns null
        // and the !! throws.
        addPreferencesFromResource(R.xml.typography_preferences)

        // Import & reset buttons
        primaryFontPref.onPreferenceClickListener = TypographyPreferenceClickListener(this, 0)
        primaryResetPref.onPreferenceClickListener = IndexedClickListener(this, 14)
        secondaryFontPref.onPreferenceClickListener = PrimaryFontCallbacks(this)
        secondaryResetPref.onPreferenceClickListener = SecondaryFontCallbacks(this)
        smartspaceFontPref.onPreferenceClickListener = FontPickerClickListener(this)
        smartspaceResetPref.onPreferenceClickListener = TypographyPreferenceClickListener(this, 1)

        // Text style
        textStylePref.onPreferenceChangeListener = TextStyleChangeListener.INSTANCE

        // Condensed text
        condensedTextPref.onPreferenceChangeListener = CondensedTextChangeListener.INSTANCE

        // Show current font names
        updatePrimaryFontSummary()
        updateSecondaryFontSummary()
        updateSmartspaceFontSummary()

        // Registered after the first summaries are launched; from here on, preference changes keep
        // the summaries current.
        App.getPreferences().registerPrefsListener(this)
    }

    override fun onDestroy() {
        // Removes this fragment as a listener so the shared preferences no longer call into it
        // once it is destroyed.
        App.getPreferences().unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        // Keys other than the three font ids fall through without effect, and so does a null key.
        when (key) {
            "primary_font_id" -> updatePrimaryFontSummary()
            "secondary_font_id" -> updateSecondaryFontSummary()
            "smartspace_font_id" -> updateSmartspaceFontSummary()
        }
    }

    /**
     * Returns the launched Job. It runs in lifecycleScope, so it is cancelled when the fragment's
     * lifecycle is destroyed.
     */
    fun updatePrimaryFontSummary() = lifecycleScope.launch(Dispatchers.Main) {
        // The existence check and the metadata read run off the main thread. requireContext throws
        // if the fragment is detached by the time this block runs.
        val title = async(Dispatchers.IO) {
            requireContext().let {
                if (File(it.filesDir, "primary_font.ttf").exists())
                    try {
                        // If the file exists but reading it throws IOException, the summary shows
                        // this fixed name instead of the font's name.
                        FontMetadata.read(FileInputStream(File(it.filesDir, "primary_font.ttf"))).name
                    } catch (e: IOException) {
                        "custom_primary_font"
                    }
                else
                    null
            }
        }
        // await resumes on Main. A null result falls back to the default title: for example, with
        // no primary_font.ttf in filesDir, the summary is the theming_category_font_title string.
        primaryFontPref.summary = title.await() ?: getString(R.string.theming_category_font_title)
    }

    /**
     * Same flow as the primary summary, using secondary_font.ttf and its own fallback name.
     */
    fun updateSecondaryFontSummary() = lifecycleScope.launch(Dispatchers.Main) {
        val title = async(Dispatchers.IO) {
            requireContext().let {
                if (File(it.filesDir, "secondary_font.ttf").exists())
                    try {
                        FontMetadata.read(FileInputStream(File(it.filesDir, "secondary_font.ttf"))).name
                    } catch (e: IOException) {
                        "custom_secondary_font"
                    }
                else
                    null
            }
        }
        secondaryFontPref.summary = title.await() ?: getString(R.string.theming_category_font_title)
    }

    /**
     * Same flow again for smartspace_font.ttf, which updates the smartspace preference's summary.
     */
    fun updateSmartspaceFontSummary() = lifecycleScope.launch(Dispatchers.Main) {
        val title = async(Dispatchers.IO) {
            requireContext().let {
                if (File(it.filesDir, "smartspace_font.ttf").exists())
                    try {
                        FontMetadata.read(FileInputStream(File(it.filesDir, "smartspace_font.ttf"))).name
                    } catch (e: IOException) {
                        "custom_smartspace_font"
                    }
                else
                    null
            }
        }
        smartspaceFontPref.summary = title.await() ?: getString(R.string.theming_category_font_title)
    }

    companion object {
        /** Read by the listeners only to load this class; no flag is set. */
        @JvmField
        val UNSPECIFIED_FLAGS = 0
    }
}
