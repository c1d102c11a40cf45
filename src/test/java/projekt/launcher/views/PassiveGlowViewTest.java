/*
 * Tests the PassiveGlowView inside the launcher's drag layer. Its enabled flag follows the glow
 * preferences as they are written, and its drawing at the bottom edge rises with progress. With
 * the drawer open, it draws the scrim and the glow at the configured opacities. NATIVE graphics
 * mode makes Canvas draw real pixels, so getPixel reads back what was drawn.
 */
package projekt.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassiveGlowViewTest {
    @Test
    public void theGlowFollowsItsSettingsAndRisesWithProgress() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        PassiveGlowView glow = null;
        for (int i = 0; i < launcher.dragLayer.getChildCount(); i++) {
            if (launcher.dragLayer.getChildAt(i) instanceof PassiveGlowView) {
                glow = (PassiveGlowView) launcher.dragLayer.getChildAt(i);
            }
        }
        assertFalse(glow.enabled);

        SharedPreferences prefs = App.getPrefs().sharedPrefs;
        // These preferences are committed after the view exists, and enabled turns true on that
        // same instance without rebuilding the launcher.
        prefs.edit().putBoolean("pref_enable_custom_drawer_background", true)
                .putInt("pref_custom_drawer_background_color", 0xFF0000FF)
                .putInt("pref_enable_custom_gradient_bottom_glow_color", Color.BLUE)
                .putInt("pref_enable_custom_gradient_top_glow_color", Color.BLUE)
                .putBoolean("pref_enable_custom_gradient_glow", true).commit();
        assertTrue(glow.enabled);

        glow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        glow.layout(0, 0, 100, 400);
        Bitmap bitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        glow.progress = 0f;
        glow.draw(new Canvas(bitmap));
        // Point (50, 399) is the centre of the bottom row: progress 0 leaves it fully transparent,
        // and progress 1 paints it opaque blue over the reused bitmap.
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 399)));
        glow.progress = 1f;
        glow.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 399));
    }

    /** The glow of the open drawer, drawn alone: its colour at the bottom edge. */
    private static int drawnGlow(ProjektLauncher launcher) {
        // The drawer is opened by swiping the workspace before the glow is looked up by id and
        // measured for the bitmap.
        projekt.launcher.LauncherDrawerTest.swipe(launcher.workspace, 600, 100);
        PassiveGlowView glow = launcher.findViewById(projekt.launcher.R.id.passive_glow);
        Bitmap bitmap = Bitmap.createBitmap(glow.getWidth(), glow.getHeight(), Bitmap.Config.ARGB_8888);
        glow.draw(new Canvas(bitmap));
        return bitmap.getPixel(glow.getWidth() / 2, glow.getHeight() - 1);
    }

    /** The pixel of the colours drawn one over the other, each channel within 2 of the drawn one. */
    private static void assertOver(int drawn, int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Each colour is drawn over the one before with the default source-over mode. Shifts 0, 8,
        // 16 and 24 then compare blue, green, red and alpha; >>> binds tighter than &, so each
        // byte is read unsigned.
        for (int color : colors) new Canvas(bitmap).drawColor(color);
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(bitmap.getPixel(0, 0) >>> shift & 0xFF, drawn >>> shift & 0xFF, 2);
        }
    }

    @Test
    public void theDrawersGlowTakesTheGlowOpacityThenTheDrawerOpacityOverTheDrawersScrim() {
        SharedPreferences prefs = App.getPrefs().sharedPrefs;
        prefs.edit().putBoolean("pref_first_start", false).putBoolean("pref_enable_custom_gradient_glow", true)
                .putInt("pref_glow_opacity", 40).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertNull(launcher.appsView.getBackground()); // the glow draws the scrim
        // Glow opacity 40 becomes alpha 0x66, since 40% of 255 is 102, drawn over a scrim of
        // 0xEA212121.
        assertOver(drawnGlow(launcher), 0xEA212121, 0x664285F4);

        prefs.edit().putBoolean("pref_enable_custom_drawer_background", true).putInt("pref_custom_drawer_background_color", Color.RED)
                .putInt("pref_drawer_opacity_level", 50).commit();
        // With a red custom background at drawer opacity 50, both the scrim and the glow take
        // alpha 0x7F, about half of 255, in a newly built launcher.
        assertOver(drawnGlow(Robolectric.buildActivity(ProjektLauncher.class).setup().get()), 0x7FFF0000, 0x7F4285F4);
    }
}
