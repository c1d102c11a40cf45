/*
 * Runs as the body of a coroutine. It reads the backup's preview entry and decodes it into a
 * bitmap on the IO dispatcher. It then sets the bitmap on the thumbnail and hides the spinner in
 * the caller's context.
 */
package projekt.launcher.activities.backupreset

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.android.launcher3.BackupFile
import com.android.launcher3.BackupHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.R
import java.io.IOException
import kotlin.coroutines.Continuation

/** Shows the home-screen preview kept in a backup on [thumbnail], and hides the card's spinner. */
class BackupThumbnailLoader(val thumbnail: ImageView, val activity: Activity, val file: BackupFile, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val preview = withContext(Dispatchers.IO) {
            try {
                BackupHelper.readEntry(activity.contentResolver, file, BackupHelper.PREVIEW) { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                // An unreadable backup gives no preview. BitmapFactory also yields null for data
                // it cannot decode, and both cases are handled the same way below.
                null
            }
        }
        // Touching views needs the main thread, so the launching scope must use the Main
        // dispatcher, as RestoreActivity does. The spinner is looked up in the thumbnail's parent,
        // which must be a View; it is hidden even when no preview was found.
        preview?.let { thumbnail.setImageBitmap(it) }
        (thumbnail.parent as View).findViewById<View>(R.id.progress_bar)?.visibility = View.GONE
    }
}
