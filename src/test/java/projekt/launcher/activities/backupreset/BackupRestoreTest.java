/*
 * Robolectric tests of the full round trip: BackupActivity writes a zip into the folder saved as
 * backup_dir, and RestoreActivity reads it back into the preferences and the launcher's favorites
 * table. A file that is not a backup is refused without changing anything, and a version 1 home
 * screen database, bare or inside a backup, is upgraded with the widget columns. pickBackupFolder
 * is shared with BackupResetActivityTest, and restore() drives the restore screen, waiting for a
 * toast because the restore runs in the background and reports only that way.
 */
package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.launcher3.BackupFile;
import com.android.launcher3.BackupHelper;
import com.android.launcher3.BackupStorage;
import com.android.launcher3.LauncherContentUris;
import com.android.launcher3.LauncherProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * A temporary folder, new for every test, with a persisted grant for reading and writing.
     */
    private File folder;

    /** The user picked a backup folder: its permission is kept and its path saved as backup_dir. */
    @Before
    public void pickFolder() throws Exception {
        folder = pickBackupFolder();
    }

    static File pickBackupFolder() throws Exception {
        File folder = Files.createTempDirectory("backups").toFile();
        Uri uri = Uri.fromFile(folder);
        // The read and write grant is persisted the way a folder picker result would be, so later
        // access checks find it.
        App.instance.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The path is saved rather than the whole URI string, and the backup code reads this key
        // to locate the folder.
        App.getPrefs().edit().putString("backup_dir", uri.getPath()).commit();
        return folder;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, pumping the main looper so that results
        // posted from background threads are delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int favorites(String title) {
        // Queries the launcher's own provider, so the count reflects whatever a restore wrote into
        // its favorites table.
        try (Cursor c = App.instance.getContentResolver().query(LauncherContentUris.CONTENT_URI, null, "title = ?", new String[]{title}, null)) {
            return c.getCount();
        }
    }

    private static void restore(File file) throws InterruptedException {
        // The backup file reaches the restore screen as the intent's data URI, as it would from a
        // file manager.
        ActivityController<RestoreActivity> restore = Robolectric.buildActivity(RestoreActivity.class,
                new Intent(App.instance, RestoreActivity.class).setData(Uri.fromFile(file))).setup();
        // The count is taken before the click, so any toast shown after it ends the wait.
        int toasts = ShadowToast.shownToastCount();
        restore.get().findViewById(R.id.restore_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aBackupLandsInTheFolderAndRestoresSettingsAndHomeScreen() throws Exception {
        // Settings that the backup must carry, changed below before the restore.
        App.getPrefs().edit().putInt("pref_desktop_columns", 6).putString("pref_icon_pack", "org.example.icons").commit();
        ContentValues values = new ContentValues();
        values.put("title", "Mail");
        values.put("container", -100);
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);

        ActivityController<BackupActivity> backup = Robolectric.buildActivity(BackupActivity.class).setup();
        // A slash can't appear in a file name, so the name is saved as home_work.backup.
        backup.get().binding.backupName.setText("home/work");
        backup.get().binding.backupButton.performClick();
        waitFor(() -> backup.get().isFinishing());
        File file = new File(folder, "home_work.backup");
        assertTrue(file.isFile());
        BackupFile backupFile = BackupStorage.getBackupDirectory(App.instance).getChildren().get(0);
        assertEquals("home_work", backupFile.displayName());
        // The zip holds the home screen database as a launcher.db entry.
        assertTrue(BackupHelper.isEntryAvailable(App.instance.getContentResolver(), backupFile, "launcher.db"));
        assertEquals(App.instance.getString(R.string.backup_successful, "home_work"), ShadowToast.getTextOfLatestToast());

        // Resets the settings and empties the favorites table so that only the restore can bring
        // them back.
        App.getPrefs().edit().putInt("pref_desktop_columns", 4).remove("pref_icon_pack").commit();
        App.instance.getContentResolver().delete(LauncherContentUris.CONTENT_URI, null, null);
        restore(file);
        assertEquals(App.instance.getString(R.string.restore_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals(6, App.getPrefs().getInt("pref_desktop_columns", 0));
        assertEquals("org.example.icons", App.getPrefs().getString("pref_icon_pack", null));
        // The Mail row comes back exactly once, not merged with leftovers or duplicated.
        assertEquals(1, favorites("Mail"));
    }

    @Test
    public void aFileThatIsNotABackupIsRefusedAndChangesNothing() throws Exception {
        App.getPrefs().edit().putInt("pref_desktop_columns", 4).commit();
        File file = new File(folder, "notes.backup");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text, not a zip, so reading the archive fails before anything is written.
            out.write("not a zip".getBytes());
        }
        restore(file);
        assertEquals(App.instance.getString(R.string.backup_reset_restore_invalid), ShadowToast.getTextOfLatestToast());
        // The column count is still 4: a refused file leaves the settings untouched.
        assertEquals(4, App.getPrefs().getInt("pref_desktop_columns", 0));
    }

    /** A home-screen database of version 1, whose favorites have no widget columns, holding Mail. */
    private static void writeVersion1Database(File file) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The schema has no appWidgetId or appWidgetProvider columns, which is what makes this a
        // version 1 table.
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                + " profileId INTEGER DEFAULT 0, icon BLOB)");
        db.execSQL("INSERT INTO favorites (title, container, itemType) VALUES ('Mail', -100, 0)");
        // setVersion writes SQLite's user_version, which the database helper compares against its
        // own version to decide whether to upgrade.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void aBackupOfAVersion1HomeScreenRestoresIntoTheLauncher() throws Exception {
        File db = new File(App.instance.getCacheDir(), "old.db");
        writeVersion1Database(db);
        File file = new File(folder, "old.backup");
        // The backup holds only a launcher.db entry, with no settings, and the restore must still
        // accept it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)); FileInputStream in = new FileInputStream(db)) {
            zip.putNextEntry(new ZipEntry("launcher.db"));
            in.transferTo(zip);
        }
        // Kept so the assertions can look at the launcher's model once the restore is done.
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        restore(file);
        assertEquals(App.instance.getString(R.string.restore_successfull), ShadowToast.getTextOfLatestToast());
        // The model's first item is Mail, so the old table was upgraded and loaded.
        assertEquals("Mail", launcher.model.itemsById.values().iterator().next().title);
    }

    @Test
    public void aVersion1HomeScreenDatabaseGetsTheWidgetColumnsOnUpgrade() {
        ((LauncherProvider) App.instance.getContentResolver().acquireContentProviderClient(LauncherContentUris.AUTHORITY)
                .getLocalContentProvider()).databaseHelper.close();
        SQLiteDatabase.deleteDatabase(App.instance.getDatabasePath("launcher.db"));
        // Writes the old database at the real path, so the next time the provider opens it the
        // version 1 file is upgraded.
        writeVersion1Database(App.instance.getDatabasePath("launcher.db"));
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        ContentValues widget = new ContentValues();
        widget.put("title", "Clock");
        widget.put("appWidgetId", 3);
        widget.put("appWidgetProvider", "com.example.clock/.Widget");
        // Inserting values for the widget columns succeeds only if the upgrade added them.
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, widget);
        // The old Mail row survives the upgrade next to the new widget row.
        assertEquals(1, favorites("Mail"));
        assertEquals(1, favorites("Clock"));
    }
}
