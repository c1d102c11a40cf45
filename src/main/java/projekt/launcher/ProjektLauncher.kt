package projekt.launcher

import com.android.launcher3.Launcher2

/** The home activity: the one the manifest starts for HOME and LAUNCHER. */
class ProjektLauncher : Launcher2() {

    companion object {
        /** Set while the settings activity is in front: preference changes don't reload the launcher. */
        @JvmStatic
        var suppressPrefChanges = false
    }
}
