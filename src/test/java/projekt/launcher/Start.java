/*
 * main passes the activity name on as a system property, starts the weather server unless its URL
 * property is already set, and runs the start test through JUnitCore, exiting 0 or 1. start()
 * first seeds data from environment variables before any activity exists: START_FAVORITES stores
 * two installed apps, START_RECENTS fills the recent tasks and START_WIDGET binds a widget and
 * stores its row. It then builds the activity, toggles the overview and opens a settings page when
 * asked, prints the decor view tree and draws it to a PNG. installApp and storeFavorite are public
 * static and depend only on App.instance.
 */
package projekt.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.UserHandle;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.LauncherContentUris;
import com.android.systemui.RecentsStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherContentUris;

/**
 * The start command's driver (README): starts the activity named on the command line in Robolectric,
 * prints its view tree and writes a PNG of its window to target/. It plays the host's part only: as on a
 * device, where the home activity always runs, ProjektLauncher is set up before any other activity.
 * The activity's name goes through a system property, since Robolectric loads this class again for the
 * test and its static fields start afresh there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Key of the system property that carries the activity class name into the test run; start()
     * falls back to ProjektLauncher when it is unset.
     */
    private static final String ACTIVITY = "start.activity";
    /** The settings page to open (its destination's id name, e.g. smartspace), from -Dpage. */
    private static final String PAGE = "start.page";
    /** The run setting of the weather provider's hidden base URL (README: Hidden strings). */
    private static final String WEATHER_URL = "EncodedStrings.-8904057377312";

    public static void main(String[] args) throws java.io.IOException {
        // An empty first argument counts as no argument, leaving the property unset so the
        // launcher is started.
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty(ACTIVITY, args[0]);
        // the weather stand-in (stubs/weatherserver) runs beside the app, which is pointed at it
        if (System.getProperty(WEATHER_URL) == null) System.setProperty(WEATHER_URL, weatherserver.WeatherServer.start().baseUrl());
        Result result = JUnitCore.runClasses(Start.class);
        // Failures are only printed as stack traces to stderr; the exit status is what tells the
        // caller whether the start worked.
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Exit code 0 only when the single start test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Class.forName throws ClassNotFoundException for an unknown name, which fails the test,
        // so main exits with 1.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(System.getProperty(ACTIVITY, ProjektLauncher.class.getName()));
        // Seeding happens before any activity is built, so the stored favorites, recent tasks and
        // widget already exist when the launcher starts.
        if (System.getenv("START_FAVORITES") != null) storeFavorites();
        String recents = System.getenv("START_RECENTS");
        // The list is split on commas with no trimming, so any spaces become part of the package
        // names.
        if (recents != null) giveRecentTasks(recents.split(","));
        String widget = System.getenv("START_WIDGET");
        // The value takes the package/class form; unflattenFromString also expands a class
        // starting with '.' against the package.
        if (widget != null) storeWidget(ComponentName.unflattenFromString(widget));
        // Any other activity still gets a running launcher first; only its controller is dropped.
        if (type != ProjektLauncher.class) Robolectric.buildActivity(ProjektLauncher.class).setup();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Runs what the activity posted during setup, so the printed tree and the picture include
        // it.
        ShadowLooper.idleMainLooper();
        if (recents != null) {
            // the recents key: the system's stand-in sends the overview toggle
            RecentsStandIn.toggleOverview(activity);
            // Runs what the overview toggle posted before the tree is printed.
            ShadowLooper.idleMainLooper();
        }
        // Does nothing unless -Dpage was given and the activity is the settings activity.
        openPage(activity);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by the activity's simple name, so a new start of the same activity overwrites its
        // PNG; target is relative to the working directory and must already exist for
        // FileOutputStream.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** The platform's part: the recent tasks of the packages (START_RECENTS=package,package). */
    private static void giveRecentTasks(String[] packages) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (String pkg : packages) {
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            // Task ids count up from 1 in argument order, e.g. START_RECENTS=a,b gives a the id 1
            // and b the id 2.
            info.taskId = tasks.size() + 1;
            // Each base intent names PKG.Main, the same activity name installApp gives, so a task
            // lines up with an app installed that way.
            info.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
            tasks.add(info);
        }
        // The shadow ActivityManager hands this list to the app's recent-task queries.
        Shadows.shadowOf(App.instance.getSystemService(ActivityManager.class)).setRecentTasks(tasks);
    }

    /**
     * START_WIDGET=package/class: the platform's part, an installed widget provider with a widget bound
     * to the launcher's host, and the widget's row in the favorites table, as adding it left them.
     */
    private static void storeWidget(ComponentName provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(App.instance));
        widgets.addInstalledProvider(info);
        // Widget id 1 is bound here and the same id goes into the row below, tying the stored item
        // to the bound widget.
        widgets.bindAppWidgetId(1, provider);
        ContentValues values = new ContentValues();
        values.put("itemType", LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", 0);
        values.put("cellY", 0);
        // The widget spans two cells across and one down from the top-left cell of the first
        // desktop page.
        values.put("spanX", 2);
        values.put("spanY", 1);
        values.put("appWidgetId", 1);
        values.put("appWidgetProvider", provider.flattenToString());
        // The row is inserted through the content provider behind LauncherContentUris.CONTENT_URI.
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
    }

    /** The START_FAVORITES option: two apps installed, one stored on the desktop and one on the dock. */
    private static void storeFavorites() {
        // Mail goes to cell (1,1) of the first desktop page, and Maps to dock position 2 with
        // cellY 0.
        storeFavorite(installApp("com.example.mail", "Mail"), "Mail", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        storeFavorite(installApp("com.example.maps", "Maps"), "Maps", ItemInfo.CONTAINER_HOTSEAT, 2, 0);
    }

    /** Installs an app with one launcher activity, PKG.Main, and returns that activity. */
    public static ComponentName installApp(String pkg, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        app.applicationInfo = activity.applicationInfo;
        // The package, the activity and below the launcher-apps entry are registered separately,
        // because each shadow service knows only what it is given.
        shadowOf(App.instance.getPackageManager()).installPackage(app);
        shadowOf(App.instance.getPackageManager()).addOrUpdateActivity(activity);
        // LauncherActivityInfoInternal and this LauncherActivityInfo constructor are not public
        // API, so both are built reflectively, with a null IncrementalStatesInfo.
        Object internal = ReflectionHelpers.callConstructor(LauncherActivityInfoInternal.class,
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(IncrementalStatesInfo.class, null),
                ClassParameter.from(UserHandle.class, Process.myUserHandle()));
        shadowOf(App.instance.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(),
                ReflectionHelpers.callConstructor(LauncherActivityInfo.class, ClassParameter.from(Context.class, App.instance),
                        ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
        // Equals the component in the launcher-apps entry, so a favorite stored for it points at a
        // launchable activity.
        return new ComponentName(pkg, activity.name);
    }

    /** Stores a favorite of the app at the cell of the first page of the container; returns its id. */
    public static long storeFavorite(ComponentName app, String title, long container, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("itemType", ItemInfo.ITEM_TYPE_APPLICATION);
        // The intent is stored as its toUri(0) string, the form Intent.parseUri reads back with
        // flags 0.
        values.put("intent", AppInfo.buildFromComponent(app).toUri(0));
        values.put("container", container);
        values.put("screen", 0);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        // The provider answers with the new row's URI; its last segment is the id, e.g. a URI
        // ending in /7 gives 7. parseLong throws if that segment is not a number.
        return Long.parseLong(App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values).getLastPathSegment());
    }

    private static void openPage(Activity activity) {
        String page = System.getProperty(PAGE, "");
        // An empty or absent -Dpage, or any activity other than SettingsActivity, returns without
        // touching it.
        if (page.isEmpty() || !(activity instanceof projekt.launcher.activities.SettingsActivity)) return;
        ((projekt.launcher.activities.SettingsActivity) activity).navigateTo(
                activity.getResources().getIdentifier(page, "id", activity.getPackageName()));
        // getIdentifier gives 0 for an unknown name, and that 0 is passed to navigateTo as it is;
        // the idle then runs what the navigation posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Prints one line per view, depth-first, indented two spaces per level. Each line holds the
     * class name, then #id, quoted text and GONE or INVISIBLE where they apply.
     */
    private static void print(View view, String indent) {
        String id = "";
        // Both NO_ID and 0 are skipped; an id with no resource entry prints as its number, e.g.
        // #42.
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views add nothing, which keeps the common case short.
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
