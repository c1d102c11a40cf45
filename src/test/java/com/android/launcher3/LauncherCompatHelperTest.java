/*
 * Checks LauncherCompatHelper against the Robolectric application: the storage permission gate on
 * the wallpaper bitmap, the live wallpaper check, and whether a color state list is cached after
 * its first load. Partway through the first test the permission is granted through the shadow
 * application, so the same calls run once without it and once with it.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherCompatHelperTest {
    @Test
    public void wallpaperBitmapNeedsTheStoragePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission, the check fails and no bitmap is returned.
        assertFalse(LauncherCompatHelper.hasStoragePermission(app));
        assertNull(LauncherCompatHelper.getWallpaperBitmap(app));

        Shadows.shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        assertTrue(LauncherCompatHelper.hasStoragePermission(app));
        // Robolectric's WallpaperManager has no wallpaper drawable: no wallpaper gives no bitmap
        assertNull(LauncherCompatHelper.getWallpaperBitmap(app));
        // only a live wallpaper counts
        assertFalse(LauncherCompatHelper.hasWallpaper(app));
    }

    @Test
    public void colorStateListsAreInflatedOnceAndDrawablesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        ColorStateList list = LauncherCompatHelper.loadColorStateList(app, R.color.abc_primary_text_material_dark);
        // assertSame shows that the second call returns the cached instance rather than a new one,
        // and its default color matches the one the framework loads.
        assertSame(list, LauncherCompatHelper.loadColorStateList(app, R.color.abc_primary_text_material_dark));
        assertEquals(app.getColorStateList(R.color.abc_primary_text_material_dark).getDefaultColor(), list.getDefaultColor());
        assertNotNull(LauncherCompatHelper.requireDrawable(app, R.drawable.ic_add));
    }
}
