package projekt.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.android.launcher3.LauncherInstanceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjektLauncherTest {
    @Test
    public void startsOnItsHomeLayoutAndRegistersItself() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        assertNotNull(launcher.findViewById(R.id.launcher));
        assertSame(launcher, LauncherInstanceHolder.getInstance().launcherRef.get());
    }
}
