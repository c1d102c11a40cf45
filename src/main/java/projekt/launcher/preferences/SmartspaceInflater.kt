/*
 * Builds a LayoutInflater from the running launcher's context that keeps its theme but forces
 * portrait orientation, so the smartspace preview inflates portrait resources. Each call creates a
 * fresh wrapper.
 */
package projekt.launcher.preferences

import android.content.res.Configuration
import android.view.LayoutInflater
import com.android.launcher3.LauncherInstanceHolder
import android.view.ContextThemeWrapper

internal object SmartspaceInflater : () -> LayoutInflater {

    override fun invoke(): LayoutInflater {
        val context = LauncherInstanceHolder.getInstance().context
        // Copied so the override leaves the launcher's own configuration untouched.
        val configuration = Configuration(context.resources.configuration)
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT
        val themedContext = ContextThemeWrapper(context, context.theme)
        themedContext.applyOverrideConfiguration(configuration)
        return LayoutInflater.from(themedContext)
    }
}
