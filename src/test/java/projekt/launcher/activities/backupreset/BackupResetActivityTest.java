/*
 * Robolectric tests for the backup and reset screen: how it lists the backup folder, what its
 * backup, browse and import buttons start, and what a backup's sheet does to its file. Each test
 * gets a fresh temporary folder from BackupRestoreTest.pickBackupFolder, then calls open(), which
 * builds the screen and waits for its first listing, since listing runs off the main thread.
 * waitFor polls a condition while pumping the main looper, and firstCard lays the list out at a
 * fixed size so its rows are bound. Restoring and importing end by killing the process, so the
 * shadow's record of killed processes is cleared after every test. installOtherLauncher registers
 * another home app through the shadow package manager for the import tests.
 */
package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BackupHelper;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import otherlauncher.FavoritesProviderStandIn;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/** The backup & reset screen: its list, its buttons and a backup's sheet. */
@RunWith(RobolectricTestRunner.class)
public class BackupResetActivityTest {
    /**
     * The backup folder picked for the current test; its path is what the screen reads as
     * backup_dir.
     */
    private File folder;
    /**
     * The screen built by the latest open(); reopening replaces it, so views obtained earlier
     * belong to the old instance.
     */
    private BackupResetActivity activity;

    @Before
    public void pickFolderAndOpenTheScreen() throws Exception {
        // Only the folder is picked here; each test calls open() itself, after setting up the
        // files or permissions the screen reads when it starts.
        folder = BackupRestoreTest.pickBackupFolder();
    }

    @After
    public void forgetKills() {
        // Without clearing, a kill recorded in one test would make a later assertFalse on
        // wasKilled fail.
        ShadowProcess.clearKilledProcesses();
    }

    private void open() throws InterruptedException {
        // setup takes the activity through create, start and resume, which starts the first
        // background listing.
        activity = Robolectric.buildActivity(BackupResetActivity.class).setup().get();
        // The spinner starts hidden, so the first listing is awaited by what it shows.
        waitFor(() -> activity.getBinding().noBackupsPlaceholder.getVisibility() == View.VISIBLE
                || activity.getBackupsAdapter().getItemCount() > 0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds: the sleep lets background threads
        // progress and the idle runs whatever they posted to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Asserting once more makes a timeout fail the test instead of letting it continue on
        // stale state.
        assertTrue(done.getAsBoolean());
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (Object file : activity.getBackupsAdapter().getItems()) {
            // The adapter hands out plain objects, and each is cast to BackupFile to read its file
            // name.
            names.add(((com.android.launcher3.BackupFile) file).getName());
        }
        return names;
    }

    private static File write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        return file;
    }

    private View firstCard() throws InterruptedException {
        // Waits for items first, otherwise the layout below would produce no child and
        // getChildAt(0) would return null.
        waitFor(() -> !activity.getBackupsAdapter().getItems().isEmpty());
        RecyclerView list = activity.getBinding().recyclerView;
        // An explicit measure and layout at 480 by 800 pixels makes the recycler bind its visible
        // rows, so child 0 is the first card.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void theListShowsTheFoldersBackupsByNameAndTakesInThoseLeftInTheAppsFolder() throws Exception {
        open();
        // With the folder still empty, the placeholder is shown and the list is removed from
        // layout.
        assertEquals(View.VISIBLE, activity.getBinding().noBackupsPlaceholder.getVisibility());
        assertEquals(View.GONE, activity.getBinding().recyclerView.getVisibility());

        write(new File(folder, "b.backup"), "b");
        // A file without the .backup extension, which must be left out of the list.
        write(new File(folder, "notes.txt"), "not listed");
        // A backup left in the app's own external files folder, which the listing must move into
        // the picked folder.
        File left = new File(App.instance.getExternalFilesDir(null), "backups");
        left.mkdirs();
        write(new File(left, "A.backup"), "a");
        activity.loadBackupList();
        waitFor(() -> activity.getBackupsAdapter().getItemCount() == 2);
        // The list holds only the two backups, in name order; the .txt file is skipped.
        assertEquals(Arrays.asList("A.backup", "b.backup"), listed());
        assertTrue(new File(folder, "A.backup").isFile());
        // The old copy is moved, not copied: it now exists only in the picked folder.
        assertFalse(new File(left, "A.backup").exists());
        assertEquals(View.GONE, activity.getBinding().noBackupsPlaceholder.getVisibility());
        // The card's title drops the .backup extension.
        assertEquals("A", ((TextView) firstCard().findViewById(R.id.title)).getText().toString());

        // the buttons keep their padding above the navigation bar
        View menu = activity.getBinding().floatingActionsMenu;
        // Applies a 48 pixel bottom system bar inset to the menu of buttons.
        ViewCompat.dispatchApplyWindowInsets(menu, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build());
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.fab_padding);
        // The bottom margin is the base padding plus the inset, so a fab_padding of 16 pixels
        // would give 16 + 48 = 64.
        assertEquals(padding + 48, ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).bottomMargin);

        // with the folder's access gone the screen opens on the placeholder
        App.instance.getContentResolver().releasePersistableUriPermission(Uri.fromFile(folder),
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        open();
        waitFor(() -> activity.getBinding().noBackupsPlaceholder.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withStorageGrantedTheBackupButtonOpensTheBackupScreenWhoseResultReloadsTheList() throws Exception {
        // With the permission already granted, the click starts the backup screen directly instead
        // of going through a permission request.
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        activity.getBinding().backupButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent backup = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), backup.getComponent().getClassName());

        // Stands for the file the backup screen writes before it returns.
        write(new File(folder, "new.backup"), "made by the backup screen");
        // Delivering RESULT_OK back to the screen makes it list the folder again, which now finds
        // the new file.
        shadowOf(activity).receiveResult(backup, Activity.RESULT_OK, null);
        waitFor(() -> activity.getBackupsAdapter().getItemCount() == 1);
    }

    @Test
    public void theBackupScreenSnapshotsTheHomeScreenAndTheCardShowsIt() throws Exception {
        // A running launcher is needed so there is a home screen for the backup screen to capture.
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(backup.snapshot);
        // The preview shows exactly the captured bitmap, not a copy taken separately.
        assertEquals(backup.snapshot, ((android.graphics.drawable.BitmapDrawable) backup.binding.previewImage.getDrawable()).getBitmap());
        backup.binding.backupButton.performClick();
        // The backup is written off the main thread and the screen finishes once it is done, so
        // finishing marks the file as written.
        waitFor(backup::isFinishing);

        open();
        ImageView thumbnail = firstCard().findViewById(R.id.thumbnail);
        // The card's thumbnail is decoded asynchronously, so the test waits until a bitmap has
        // replaced whatever was shown before.
        waitFor(() -> thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The widths match, which shows the card displays the snapshot saved in the backup.
        assertEquals(backup.snapshot.getWidth(), ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theStorageRationaleIsShownBeforeTheRequestGoesOn() throws Exception {
        open();
        // Makes the platform report that a rationale should be shown for the storage permission.
        shadowOf(App.instance.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.getBinding().backupButton.performClick();
        // The click started the permission library's own activity; building it from that intent
        // carries out the request in place of the system.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(App.instance.getString(R.string.permission_storage_profile_rationale),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No further activity has started while the rationale is up, so the request waits for the
        // user.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The positive button lets the request go on, which starts the platform's permission
        // request action.
        rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aPermanentlyRefusedStoragePermissionIsExplained() throws Exception {
        open();
        activity.getBinding().backupButton.performClick();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Delivers a denial (-1 is PackageManager.PERMISSION_DENIED) for request code 42; with no
        // rationale flag set, this counts as a permanent refusal.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(App.instance.getString(R.string.permission_storage_profile_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aBackupsSheetSharesRestoresAndDeletesIt() throws Exception {
        // The backup is written while the column count is 6 and the count is then set to 4, so a
        // successful restore is visible as the return of 6.
        App.getPrefs().edit().putInt("pref_desktop_columns", 6).commit();
        File file = new File(folder, "work.backup");
        try (FileOutputStream out = new FileOutputStream(file)) {
            BackupHelper.INSTANCE.write(App.instance, out, null);
        }
        App.getPrefs().edit().putInt("pref_desktop_columns", 4).commit();
        open();

        // A long press on a card opens its sheet, which ShadowDialog reports as the latest dialog.
        firstCard().performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("work", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.share_container).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, whose stream extra points at the backup file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Picking an action dismisses the sheet.
        assertFalse(sheet.isShowing());

        firstCard().performLongClick();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.restore_container).performClick();
        // Restore runs in the background and reports only through a toast, so a new toast marks
        // the end of the work.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(App.instance.getString(R.string.restore_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals(6, App.getPrefs().getInt("pref_desktop_columns", 0));
        // half a second later the launcher restarts to read what was restored
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        firstCard().performLongClick();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.delete_container).performClick();
        // Deleting is synchronous: the file is gone as soon as the click returns, while the list
        // reloads later.
        assertFalse(file.exists());
        assertFalse(sheet.isShowing());
        waitFor(() -> activity.getBinding().noBackupsPlaceholder.getVisibility() == View.VISIBLE);
    }

    @Test
    public void restoringAFileThatIsNotABackupFromItsSheetShowsTheInvalidBackupToast() throws Exception {
        // a zip, but of photos: none of a backup's parts
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(new File(folder, "photos.backup")))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("beach.jpg"));
            // A real zip, so it gets past reading the archive and is refused only for lacking a
            // backup's entries.
            zip.write(new byte[]{1, 2, 3});
        }
        open();
        firstCard().performLongClick();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.restore_container).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(App.instance.getString(R.string.backup_reset_restore_invalid), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A refused restore never schedules the restart, even after the same 600 ms.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void browsingCopiesAPickedBackupIntoTheFolderAndRefusesAnyOtherFile() throws Exception {
        open();
        // A folder outside the backup folder, standing for wherever the picked file lives.
        File elsewhere = Files.createTempDirectory("downloads").toFile();
        activity.getBinding().browseButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker asks for any binary content, so the file's name decides whether it is taken.
        assertEquals("application/octet-stream", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(write(new File(elsewhere, "home.backup"), "backup"))));
        // The picked file is copied into the folder under its own name.
        waitFor(() -> activity.getBackupsAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("home.backup"), listed());

        int toasts = ShadowToast.shownToastCount();
        activity.getBinding().browseButton.performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(write(new File(elsewhere, "home.txt"), "text"))));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // A file without the .backup extension is refused with the invalid toast.
        assertEquals(App.instance.getString(R.string.backup_reset_restore_invalid), ShadowToast.getTextOfLatestToast());
        // The refused file is never copied into the folder.
        assertFalse(new File(folder, "home.txt").exists());
    }

    /** Another launcher, a home app whose favorites provider (PACKAGE.settings) is the stand-in holding two items. */
    static void installOtherLauncher(String pkg, boolean withFavorites) {
        // A package whose label the import dialog can show.
        PackageInfo other = new PackageInfo();
        other.packageName = pkg;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = pkg;
        other.applicationInfo.nonLocalizedLabel = "Example Launcher";
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = pkg;
        home.activityInfo.name = pkg + ".Home";
        home.activityInfo.applicationInfo = other.applicationInfo;
        // Registering the home activity for MAIN and HOME makes the package show up as a launcher
        // when home apps are queried.
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        if (withFavorites) {
            ProviderInfo provider = new ProviderInfo();
            // The authority is the package name followed by .settings, so the import can find it
            // from the package name alone.
            provider.authority = pkg + ".settings";
            provider.packageName = pkg;
            provider.name = FavoritesProviderStandIn.class.getName();
            other.providers = new ProviderInfo[]{provider};
            Robolectric.setupContentProvider(FavoritesProviderStandIn.class, provider.authority);
            // Two items, Mail in cell 0 and Maps in cell 1, so they don't share a cell.
            for (String title : new String[]{"Mail", "Maps"}) {
                ContentValues item = new ContentValues();
                item.put("title", title);
                item.put("container", -100);
                item.put("cellX", title.equals("Mail") ? 0 : 1);
                item.put("itemType", 0);
                App.instance.getContentResolver().insert(Uri.parse("content://" + provider.authority + "/favorites"), item);
            }
        }
        // Installed last so that the providers array set above is part of the installed package.
        shadowOf(App.instance.getPackageManager()).installPackage(other);
    }

    @Test
    public void importingFromAnotherLauncherKeepsItsPackageRebuildsTheTablesAndRestarts() throws Exception {
        installOtherLauncher("org.example.launcher", true);
        // A second home app with no favorites provider, which the dialog must leave out.
        installOtherLauncher("org.example.nofavorites", false);
        Robolectric.buildActivity(ProjektLauncher.class).setup();
        open();

        activity.getBinding().importButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        View row = list.getAdapter().getView(0, null, list);
        // Only the launcher with favorites is offered, so the dialog holds a single row.
        assertEquals(1, list.getAdapter().getCount());
        // With a single choice the row's radio button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.radio).getVisibility());
        list.performItemClick(row, 0, 0);

        // The choice is only saved to the device prefs, to be read after the restart that follows.
        assertEquals("org.example.launcher", App.instance.getSharedPreferences("projekt.launcher.device.prefs", 0).getString("data_import_src_pkg", null));
        // The process is killed right away, so the import itself happens when the launcher starts
        // again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void afterTheRestartTheEmptyHomeScreenIsFilledFromTheChosenLaunchersFavorites() {
        installOtherLauncher("org.example.launcher", true);
        // and a widget of its own host, in a table without a provider column: it is not shown
        ContentValues widget = new ContentValues();
        widget.put("itemType", com.android.launcher3.LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET);
        widget.put("appWidgetId", 7);
        // A widget row in the other launcher's table: without a provider column it can't be
        // placed, so it must not appear.
        App.instance.getContentResolver().insert(Uri.parse("content://org.example.launcher.settings/favorites"), widget);
        // Sets the saved choice as if the import dialog had run before the restart.
        App.instance.getSharedPreferences("projekt.launcher.device.prefs", 0).edit().putString("data_import_src_pkg", "org.example.launcher").commit();
        // Building the launcher with the key set is the restart: it fills its empty home screen
        // from the chosen launcher's favorites.
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        ShadowLooper.idleMainLooper();
        // the home screen shows them
        List<String> titles = new ArrayList<>();
        android.view.ViewGroup items = launcher.workspace.getCellLayout(0).getShortcutsAndWidgets();
        // Every child of the first page is read as a TextView, so a widget view on the page would
        // fail the cast.
        for (int i = 0; i < items.getChildCount(); i++) titles.add(((android.widget.TextView) items.getChildAt(i)).getText().toString());
        // Sorted because the children's order depends on placement, not on the order the rows were
        // inserted.
        java.util.Collections.sort(titles);
        assertEquals(Arrays.asList("Mail", "Maps"), titles);
        // The key is removed once the import has run, so a later start does not import again.
        assertFalse(App.instance.getSharedPreferences("projekt.launcher.device.prefs", 0).contains("data_import_src_pkg"));
    }
}
