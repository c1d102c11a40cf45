/*
 * Ends as soon as it is created, so starting it never shows a screen of its own.
 */
package projekt.launcher

import android.app.Activity
import android.os.Bundle

/**
 * A second HOME activity, disabled in the manifest. Enabling it for a moment makes the system show
 * its home-app chooser (HomePreferenceClickListener); chosen itself, it just closes.
 */
class ProjektDummyLauncher : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
