/*
 * Robolectric tests of the typography page, hosted in a plain FragmentActivity. A font preference
 * starts an ACTION_GET_CONTENT picker for font files. The test registers a content stream at the
 * picked URI, backed by a font file from the resources, and returns that URI as the result. It
 * checks that FontLoader's file for that slot now exists and that the summary shows the font's
 * name. A reset row asks for confirmation, then deletes the file. waitForSummary polls because the
 * summary can change after the action that causes it.
 */
package projekt.launcher.fragments.theming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.android.launcher3.FontLoader;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class TypographyFragmentTest {
    /**
     * Polls up to 100 times at 20 ms, then asserts, so a timeout fails with the last summary seen.
     */
    private static void waitForSummary(Preference preference, String summary) throws InterruptedException {
        for (int i = 0; i < 100 && !summary.equals(String.valueOf(preference.getSummary())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(summary, String.valueOf(preference.getSummary()));
    }

    @Test
    public void aPickedFontIsInstalledAndNamedAndTheResetRemovesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TypographyFragment page = new TypographyFragment();
        // commitNow creates the page at once, so its preferences exist for findPreference.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Preference primary = page.findPreference("pref_font_primary");
        String defaultTitle = activity.getString(R.string.theming_category_font_title);
        // With no primary font installed, the summary is the category title.
        waitForSummary(primary, defaultTitle);

        // the primary font preference opens the system picker for font files
        primary.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("font/*", picker.getType());
        Uri picked = Uri.parse("content://fonts/picked.ttf");
        // Registered before the result is delivered, since the page reads the picked URI through
        // the content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new FileInputStream("src/main/res/font/prod_sans.ttf"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(FontLoader.INSTANCE.getPrimaryFontFile(activity).exists());
        // The summary becomes the name of the installed font, DejaVu Sans for this file.
        waitForSummary(primary, "DejaVu Sans");

        // its reset asks first, then removes the file and the summary falls back
        page.findPreference("pref_font_reset_primary").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the reset; the file is deleted only after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FontLoader.INSTANCE.getPrimaryFontFile(activity).exists());
        waitForSummary(primary, defaultTitle);
    }

    @Test
    public void theSecondaryAndSmartspaceFontsInstallToTheirOwnFilesAndATextStyleReloadsTheFonts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TypographyFragment page = new TypographyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Uri picked = Uri.parse("content://fonts/picked.ttf");
        // The order matters: secondary is installed, smartspace is installed, then secondary is
        // reset, so afterwards only the smartspace file exists and primary is never written.
        String[] keys = {"pref_font_secondary", "pref_font_smartspace", "pref_font_reset_secondary"};
        for (String key : keys) {
            // Registered again each round, because an InputStream is used up once it is read.
            shadowOf(activity.getContentResolver()).registerInputStream(picked,
                    new FileInputStream("src/main/res/font/prod_sans.ttf"));
            page.findPreference(key).performClick();
            ShadowLooper.idleMainLooper();
            // Reset keys open a confirmation dialog rather than a picker.
            if (key.startsWith("pref_font_reset")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                continue;
            }
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("font/*", picker.getType());
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
            ShadowLooper.idleMainLooper();
        }
        assertFalse(FontLoader.INSTANCE.getSecondaryFontFile(activity).exists());
        assertTrue(FontLoader.INSTANCE.getSmartspaceFontFile(activity).exists());
        assertFalse(FontLoader.INSTANCE.getPrimaryFontFile(activity).exists());

        // a new text style drops the loaded fonts, so the next load builds them in that style
        FontLoader.loadSecondaryFont(activity, typeface -> { });
        Typeface regular = FontLoader.secondaryTypeface;
        ListPreference style = page.findPreference("pref_text_style");
        // callChangeListener returns true when the listener accepts the new style, and setValue
        // then stores it.
        assertTrue(style.callChangeListener("1"));
        style.setValue("1");
        // The load after the style change must give a different Typeface from the one cached
        // before.
        FontLoader.loadSecondaryFont(activity, typeface -> assertNotSame(regular, typeface));
    }
}
