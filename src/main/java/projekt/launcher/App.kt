package projekt.launcher

import android.app.Application

/** The Application named in the manifest: holds the one running instance. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
    }
}
