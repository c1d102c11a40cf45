/*
 * Handles the START_ACTION intent by running the gesture action named in its "action" extra, then
 * always closes itself. Six named actions are passed to the launcher: the activity starts the home
 * screen with an ActionLaunchCallback that runs the action once the launcher is ready. Every other
 * action runs directly from this activity. Both paths end in launchAction, which runs the gesture
 * at the screen centre and shows a toast when it fails.
 */
package projekt.launcher.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.GestureActions;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherIntentCallback;

import projekt.launcher.R;

public final class ActionHandlerActivity extends AppCompatActivity {
    public static final ActionLauncher actionLauncher = new ActionLauncher();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other intent action, or a missing "action" extra, falls through to finish without
        // doing anything.
        if (Intrinsics.areEqual(getIntent().getAction(), "projekt.launcher.action.START_ACTION")) {
            String action = getIntent().getStringExtra("action");
            if (action != null) {
                // Only the six cases listed keep this true; any other string clears it in default.
                boolean needsLauncher = true;
                switch (action) {
                    case "show_overview":
                        break;
                    case "default_page":
                        break;
                    case "hide_content":
                        break;
                    case "show_iconpack":
                        break;
                    case "app_search":
                        break;
                    case "all_apps":
                        break;
                    default:
                        needsLauncher = false;
                        break;
                }
                if (needsLauncher) {
                    // These actions run inside the launcher, so bring up the home screen and hand them over
                    Bundle extras = getIntent().getExtras();
                    // The extras are known to exist here, because the "action" string was just
                    // read from them.
                    Intrinsics.checkNotNull(extras);
                    LauncherIntentCallback callback = new ActionLaunchCallback(extras);
                    // setFlags replaces any flags already
                    // on the intent.
                    Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME")
                            .setPackage("projekt.launcher").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is prepared before startActivity, since changes made after
                    // starting no longer reach the launched activity.
                    callback.prepareIntent(intent);
                    startActivity(intent);
                } else {
                    Bundle extras = getIntent().getExtras();
                    Intrinsics.checkNotNull(extras);
                    ActionLauncher.launchAction(this, extras);
                }
            }
        }
        // Reached on every path, valid or not, so this activity never stays open.
        finish();
    }

    public static final class ActionLaunchCallback extends LauncherIntentCallback {
        public final Bundle extras;

        public ActionLaunchCallback(Bundle bundle) {
            this.extras = bundle;
        }

        @Override
        public final boolean onLauncherReady(StatefulLauncher launcher, boolean alreadyOnHome) {
            Intrinsics.checkNotNullParameter(launcher, "launcher");
            // Runs with the launcher itself as the Context instead of this finished activity.
            ActionLauncher.launchAction(launcher, this.extras);
            return true;
        }
    }

    public static final class ActionLauncher {
        public static final void launchAction(Context context, Bundle bundle) {
            String action = bundle.getString("action");
            Intrinsics.checkNotNull(action);
            String packageName = bundle.getString("package");
            // A missing package becomes an empty string, so runGestureAction always gets a
            // non-null package.
            String launchPackage = packageName == null ? "" : packageName;
            DeviceProfile deviceProfile = LauncherInstanceHolder.get(context).getDeviceProfile(context);
            // The centre of the device profile's screen size; for example, 1080 by 2340 pixels
            // gives the point (540, 1170).
            PointF center = new PointF(deviceProfile.widthPx / 2.0f, deviceProfile.heightPx / 2.0f);
            // A false result from the gesture runner is reported as a short "activity not found"
            // toast.
            if (!GestureActions.INSTANCE.runGestureAction(context, action, launchPackage, false, center, true)) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
