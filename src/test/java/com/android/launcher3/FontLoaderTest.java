/*
 * Checks how FontLoader installs, loads and resets the primary font file, and how FontParser reads
 * a font's name table, using a TrueType file from the module's resources. Each install or reset
 * raises the primary_font_id preference by one. The loader caches the loaded Typeface in a static
 * field that a reset clears.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.App;

@RunWith(RobolectricTestRunner.class)
public class FontLoaderTest {
    /**
     * A relative path, so it resolves against the test process's working directory.
     */
    private static final String FONT = "src/main/res/font/prod_sans.ttf";

    @Test
    public void installsAPickedFontLoadsItAndRemovesItOnReset() throws IOException {
        Context context = App.instance;
        FontLoader loader = FontLoader.INSTANCE;
        assertTrue(loader.installPrimaryFont(context, new FileInputStream(FONT)));
        assertTrue(loader.getPrimaryFontFile(context).exists());
        assertFalse(loader.getCustomFontFile(context).exists());
        // The first change sets the counter to 1, and the reset below takes it to 2.
        assertEquals(1, App.getPrefs().getInt("primary_font_id", 0));
        assertEquals("DejaVu Sans", FontMetadata.read(new FileInputStream(loader.getPrimaryFontFile(context))).name);

        AtomicReference<Typeface> loaded = new AtomicReference<>();
        // The callback receives the same typeface the loader keeps in primaryTypeface.
        FontLoader.loadPrimaryFont(context, loaded::set);
        assertSame(FontLoader.primaryTypeface, loaded.get());

        // data that is not a font is refused and the installed font stays
        assertFalse(loader.installPrimaryFont(context, new ByteArrayInputStream(new byte[64])));
        assertTrue(loader.getPrimaryFontFile(context).exists());
        assertSame(loaded.get(), FontLoader.primaryTypeface);

        // reset deletes the file, clears the cache and counts another change
        assertTrue(loader.installPrimaryFont(context, null));
        assertFalse(loader.getPrimaryFontFile(context).exists());
        assertNull(FontLoader.primaryTypeface);
        assertEquals(2, App.getPrefs().getInt("primary_font_id", 0));
    }

    @Test
    public void fontNamesAreReadFromTheNameTableAndOtherDataIsRefused() throws IOException {
        assertEquals("DejaVu Sans", FontParser.INSTANCE.parse(new FileInputStream(FONT)).name);
        try {
            // Parsing must throw IOException; reaching the next line would mean the data was
            // accepted.
            FontParser.INSTANCE.parse(new ByteArrayInputStream(new byte[]{0, 1, 0, 0, 0, 1}));
            throw new AssertionError("a truncated table list must not parse");
        } catch (IOException expected) {
        }
    }
}
