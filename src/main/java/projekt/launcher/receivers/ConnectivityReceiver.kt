/*
 * onReceive returns at once. It ignores the sticky replay and otherwise starts a coroutine on the
 * main dispatcher that runs OnReceiveContinuation.
 */
package projekt.launcher.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.launcher3.OnReceiveContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hears a change of connectivity and refreshes the app's state on the main thread (OnReceiveContinuation).
 * The platform's last connectivity broadcast, handed over at registration, is no change (and refreshing
 * would recreate the launcher that registers it again).
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (isInitialStickyBroadcast) return
        // Dispatchers.Main posts the block to the main looper, so the work runs after onReceive
        // has returned. The cast lets the continuation object serve as the launch block, which is
        // why the unchecked warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main).launch(block = OnReceiveContinuation(null) as suspend CoroutineScope.() -> Unit)
    }
}
