package projekt.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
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
    private static final String ACTIVITY = "start.activity";

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty(ACTIVITY, args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(System.getProperty(ACTIVITY, ProjektLauncher.class.getName()));
        String recents = System.getenv("START_RECENTS");
        if (recents != null) giveRecentTasks(recents.split(","));
        String widget = System.getenv("START_WIDGET");
        if (widget != null) storeWidget(ComponentName.unflattenFromString(widget));
        if (type != ProjektLauncher.class) Robolectric.buildActivity(ProjektLauncher.class).setup();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        if (recents != null) {
            // the recents key: the system's stand-in sends the overview toggle
            RecentsStandIn.toggleOverview(activity);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** The platform's part: the recent tasks of the packages (START_RECENTS=package,package). */
    private static void giveRecentTasks(String[] packages) {
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (String pkg : packages) {
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.taskId = tasks.size() + 1;
            info.baseIntent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
            tasks.add(info);
        }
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
        widgets.bindAppWidgetId(1, provider);
        ContentValues values = new ContentValues();
        values.put("itemType", LauncherAppWidgetInfo.ITEM_TYPE_APPWIDGET);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 2);
        values.put("spanY", 1);
        values.put("appWidgetId", 1);
        values.put("appWidgetProvider", provider.flattenToString());
        App.instance.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
