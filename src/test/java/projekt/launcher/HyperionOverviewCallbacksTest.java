package projekt.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.android.launcher3.LauncherClient;
import com.android.launcher3.OverviewService;
import com.android.quickstep.OverviewCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HyperionOverviewCallbacksTest {
    @Test
    public void closingWindowsTellsTheFeedOverlayWhetherTheLauncherIsInFront() {
        List<Integer> states = new ArrayList<>();
        Binder overlay = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(OverviewService.DESCRIPTOR);
                states.add(data.readInt());
                return true;
            }
        };
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(LauncherClient.OVERLAY_PACKAGE, "Overlay"), overlay);
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        OverviewCallbacks callbacks = OverviewCallbacks.get(launcher);
        callbacks.closeAllWindows();
        launcher.addForceInvisibleFlag(1);
        callbacks.closeAllWindows();
        assertEquals(List.of(601, 0), states);
    }
}
