/*
 * Opens AppInfoBottomSheet on the launcher for the mail app that
 * EditBottomSheetTest.installMailApp installs, and checks its rows and the screens they lead to.
 * The sheet opens when a SwitchingClickListener, built with the item and 5, is clicked on the
 * decor view. The main looper is then idled, and EditBottomSheetTest.openSheet finds the sheet
 * among dragLayer's children. The first test covers title, package, installer, version and
 * storage, copying the package name and the system details link; the second names a store
 * installer and follows its row.
 */
package projekt.launcher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.SwitchingClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class AppInfoBottomSheetTest {
    /**
     * Finds the row by id first and then the summary view inside that row, because every row
     * reuses the platform summary id.
     */
    private static String summary(View sheet, int row) {
        return ((TextView) sheet.findViewById(row).findViewById(android.R.id.summary)).getText().toString();
    }

    @Test
    public void theInfoSheetShowsAnAppAndOpensItsSystemDetails() throws Exception {
        AppInfo item = new AppInfo(EditBottomSheetTest.installMailApp());
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        new SwitchingClickListener(launcher, item, 5).onClick(launcher.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        AppInfoBottomSheet sheet = EditBottomSheetTest.openSheet(launcher, AppInfoBottomSheet.class);

        assertEquals(item.title.toString(), ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertEquals("com.example.mail", ((TextView) sheet.findViewById(R.id.packageName)).getText().toString());
        // No installer is recorded for the mail app, so the installer row shows the adb text.
        assertEquals(launcher.getString(R.string.installed_by_adb), summary(sheet, R.id.installed_by));
        // Built from installMailApp's versionName "2.1" and long version code 7, with the code in
        // parentheses.
        assertEquals("2.1 (7)", summary(sheet, R.id.version));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.uninstall).getVisibility());
        // the storage row shows the sizes once they are counted
        for (int i = 0; i < 200 && summary(sheet, R.id.storage).isEmpty(); i++) {
            // Polls at most 200 times, 10 ms apart (about two seconds), while the storage summary
            // is empty. Each round idles the main looper so a result posted back from the size
            // count is applied.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sizes are written with a byte unit, so the summary ends in "B".
        assertTrue(summary(sheet, R.id.storage).endsWith("B"));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.storage).getVisibility());

        // Clicking the package name puts it on the clipboard as the first item of the primary
        // clip.
        sheet.findViewById(R.id.packageName).performClick();
        ClipboardManager clipboard = (ClipboardManager) launcher.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("com.example.mail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet.findViewById(R.id.open_in_system_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", "com.example.mail", null), details.getData());
        // After the system details screen is started, the sheet is no longer among dragLayer's
        // children.
        assertNull(EditBottomSheetTest.openSheet(launcher, AppInfoBottomSheet.class));
    }

    @Test
    public void aStoreInstalledAppNamesTheStoreAndItsRowOpensTheListing() {
        AppInfo item = new AppInfo(EditBottomSheetTest.installMailApp());
        PackageInfo store = new PackageInfo();
        // A package registered under this name with the label "Store" gives the installer row a
        // name to show.
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Store";
        shadowOf(App.instance.getPackageManager()).installPackage(store);
        // Recording it as the mail app's installer makes the sheet show the store's label instead
        // of the adb text.
        App.instance.getPackageManager().setInstallerPackageName("com.example.mail", "com.android.vending");
        // Gives the mail package a launcher entry that resolves, through launcherResolve.
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.mail"),
                launcherResolve());
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        new SwitchingClickListener(launcher, item, 5).onClick(launcher.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        AppInfoBottomSheet sheet = EditBottomSheetTest.openSheet(launcher, AppInfoBottomSheet.class);

        assertEquals("Store", summary(sheet, R.id.installed_by));
        sheet.findViewById(R.id.installed_by).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listing is read from the application's shadow. It also carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires for starts made from a non-activity
        // context.
        Intent listing = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.mail"), listing.getData());
        assertTrue((listing.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Resolves to com.example.mail.Main, the same component as EditBottomSheetTest.MAIL.
     */
    private static android.content.pm.ResolveInfo launcherResolve() {
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = "com.example.mail";
        resolve.activityInfo.name = "com.example.mail.Main";
        return resolve;
    }
}
