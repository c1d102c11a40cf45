package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlurredWallpaperTest.WallpaperDrawable.class)
public class BlurredWallpaperTest {
    /** Robolectric keeps the wallpaper that is set but gives no drawable of it; a device does. */
    @Implements(WallpaperManager.class)
    public static class WallpaperDrawable extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(null, bitmap);
        }
    }

    @Test
    public void theWallpaperIsBlurredByTheOverviewBlurStrength() throws Exception {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Shadows.shadowOf(App.instance).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Bitmap wallpaper = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLACK);
        wallpaper.setPixel(5, 5, Color.WHITE);
        WallpaperManager.getInstance(launcher).setBitmap(wallpaper);
        App.getPrefs().edit().putInt("pref_enable_overview_blur_strength", 2).commit();

        Bitmap blurred = (Bitmap) new BlurredWallpaperContinuation(launcher, null).invokeSuspend(Unit.INSTANCE);
        assertEquals(10, blurred.getWidth());
        // the white dot spreads over its neighbours and fades
        assertNotEquals(Color.BLACK, blurred.getPixel(4, 4));
        assertNotEquals(Color.WHITE, blurred.getPixel(5, 5));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
    }
}
