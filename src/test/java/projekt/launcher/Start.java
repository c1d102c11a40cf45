package projekt.launcher;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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
    /** The settings page to open (its destination's id name, e.g. smartspace), from -Dpage. */
    private static final String PAGE = "start.page";
    /** The run setting of the weather provider's hidden base URL (README: Hidden strings). */
    private static final String WEATHER_URL = "EncodedStrings.-8904057377312";

    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty(ACTIVITY, args[0]);
        // the weather stand-in (stubs/weatherserver) runs beside the app, which is pointed at it
        if (System.getProperty(WEATHER_URL) == null) System.setProperty(WEATHER_URL, weatherserver.WeatherServer.start().baseUrl());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(System.getProperty(ACTIVITY, ProjektLauncher.class.getName()));
        if (type != ProjektLauncher.class) Robolectric.buildActivity(ProjektLauncher.class).setup();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        openPage(activity);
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

    private static void openPage(Activity activity) {
        String page = System.getProperty(PAGE, "");
        if (page.isEmpty() || !(activity instanceof projekt.launcher.activities.SettingsActivity)) return;
        ((projekt.launcher.activities.SettingsActivity) activity).navigateTo(
                activity.getResources().getIdentifier(page, "id", activity.getPackageName()));
        ShadowLooper.idleMainLooper();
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
