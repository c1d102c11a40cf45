package projekt.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.launcher3.LauncherInstanceHolder

/** The home activity: the one the manifest starts for HOME and LAUNCHER. */
class ProjektLauncher : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LauncherInstanceHolder.getInstance().setLauncher(this)
        setContentView(R.layout.launcher)
    }
}
