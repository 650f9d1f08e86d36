/*
 * Handles connectivity broadcasts only while an application instance is registered in the
 * companion. It records an analytics event, checks the active network, and then either opens the
 * offline screen or finishes the cached one. Each branch also sends a log event on a new coroutine
 * scope that nothing cancels or awaits.
 */
package app.booking2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import calendar.Analytics
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.error.ui.NoInternetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

class NoInternetReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Must be set before broadcasts arrive; while it is null, onReceive does nothing.
         */
        var app: WSAApplication? = null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        app?.let { myApp ->
            WSAApplication.instance
            Analytics.trackEvent("Network Error Screen Shown", null)
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network counts as disconnected.
            val isConnected = cm.activeNetworkInfo?.isConnectedOrConnecting ?: false
            val TAG = WSAApplication.TAG
            if (!isConnected) {
                CoroutineScope(Job()).launch {
                    LogEvent(TAG, "No internet connection", null).send()
                }
                val i = Intent(context, NoInternetActivity::class.java)
                // Needed because the activity is started from the application, not from an
                // activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                myApp.startActivity(i)
            } else {
                CoroutineScope(Job()).launch {
                    LogEvent(TAG, "Internet connection is back", null).send()
                }
                (myApp.cache["NoInternetActivity"] as Activity?)?.finish()
            }
        }
    }
}
