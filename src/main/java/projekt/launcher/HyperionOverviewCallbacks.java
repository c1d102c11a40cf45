/*
 * Tells the launcher client's overview service to close windows by sending it a state code. It
 * first looks up the current launcher instance and does nothing if none is held. If that launcher
 * is started and the flag check with 7 is false, it sends 601; otherwise it sends 0.
 */
package projekt.launcher;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.android.launcher3.LauncherClient;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.OverviewService;
import com.android.quickstep.OverviewCallbacks;

public class HyperionOverviewCallbacks extends OverviewCallbacks {

    @Keep
    public HyperionOverviewCallbacks(Context context) {
        super();
    }

    @Override
    public final void closeAllWindows() {
        // The held reference can yield null, and then there is no client to notify.
        ProjektLauncher launcher = (ProjektLauncher) LauncherInstanceHolder.getInstance().launcherRef.get();
        if (launcher == null) {
            return;
        }
        LauncherClient launcherClient = launcher.getLauncherClient();
        // Both branches skip the call when the service is absent, and a RemoteException from the
        // remote call is swallowed.
        if (launcher.isStarted() && !launcher.hasSomeInvisibleFlag(7)) {
            OverviewService overviewService = launcherClient.overviewService;
            if (overviewService != null) {
                try {
                    overviewService.sendState(601);
                } catch (RemoteException ignored) {
                }
            }
        } else {
            OverviewService overviewService = launcherClient.overviewService;
            if (overviewService != null) {
                try {
                    overviewService.sendState(0);
                } catch (RemoteException ignored) {
                }
            }
        }
    }
}
