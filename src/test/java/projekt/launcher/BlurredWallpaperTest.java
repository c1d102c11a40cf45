/*
 * Checks that with overview blur enabled, opening the overview puts a blurred copy of the
 * wallpaper behind the panel. It also checks that, with recents bound, the settings offer the
 * recents page. WallpaperDrawable turns the stored system bitmap into a drawable so the launcher
 * has a wallpaper to blur. Preferences and the wallpaper are set before the launcher is built.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.view.View;

import com.android.systemui.RecentsStandIn;

import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.fragments.layout.LayoutPagesTest;
import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlurredWallpaperTest.WallpaperDrawable.class)
public class BlurredWallpaperTest {
    /** Robolectric keeps the wallpaper that is set but gives no drawable of it; a device does. */
    @Implements(WallpaperManager.class)
    public static class WallpaperDrawable extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // The FLAG_SYSTEM bitmap is the one setBitmap stored; with none stored, null is
            // returned rather than an empty drawable.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(null, bitmap);
        }
    }

    @After
    public void unbind() {
        // Undoes the recents binding so the next test starts unconnected.
        RecentsStandIn.unbind();
    }

    @Test
    public void theOverviewShowsTheWallpaperBlurredByTheOverviewBlurStrength() throws Exception {
        // The storage permission is granted before the launcher starts, so the wallpaper read is
        // allowed.
        Shadows.shadowOf(App.instance).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // A 10x10 black bitmap with one white pixel at (5,5). At strength 2 the blur must change
        // (4,4) next to it and dim (5,5) itself. The corner (0,0), five pixels away on each axis,
        // must stay pure black.
        Bitmap wallpaper = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLACK);
        wallpaper.setPixel(5, 5, Color.WHITE);
        WallpaperManager.getInstance(App.instance).setBitmap(wallpaper);
        // Blur is enabled at strength 2 and committed synchronously, before the launcher reads it.
        App.getPrefs().edit().putBoolean("pref_enable_overview_blur", true)
                .putInt("pref_enable_overview_blur_strength", 2).commit();
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();

        RecentsStandIn.toggleOverview(launcher);
        View panel = launcher.getOverviewPanel();
        // the blur runs off the main thread; its result is shown on the main one
        for (int i = 0; i < 100 && panel.getBackground() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The background is cast to BitmapDrawable so its pixels can be read.
        Bitmap blurred = ((BitmapDrawable) panel.getBackground()).getBitmap();
        // The blurred bitmap keeps the source's 10-pixel width.
        assertEquals(10, blurred.getWidth());
        // the white dot spreads over its neighbours and fades
        assertNotEquals(Color.BLACK, blurred.getPixel(4, 4));
        assertNotEquals(Color.WHITE, blurred.getPixel(5, 5));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));

        // while the system has the recents service bound, the settings offer the recents page
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The LayoutPagesTest helpers open the interface page and click its "recents_fragment"
        // entry.
        LayoutPagesTest.click(LayoutPagesTest.open(settings, R.id.interfaceFragment), "recents_fragment");
        assertTrue(LayoutPagesTest.page(settings) instanceof InterfaceRecentsFragment);
    }
}
