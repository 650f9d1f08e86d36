/*
 * Checks whether the app holds every permission in a set and, if not, launches PermissionActivity
 * and waits for its result broadcast. request creates a Handler on the calling thread, so it must
 * run on a thread with a Looper, and every callback is posted there. A receiver is registered
 * before the activity starts and removed when the matching broadcast arrives, and the permissions
 * are then checked again. askAgain keeps the last outcome: once a prompt ends without every grant,
 * later requests report false without prompting.
 */
package com.philips.codedlightcommon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import java.util.Arrays

class PermissionRequest(private val context : Context, private val permissions : Array<String>, private val callback : Callback)
{
    constructor(context : Context, permission : String, callback : Callback) : this(context, arrayOf(permission), callback)

    interface Callback
    {
        fun onPermissionResult(granted : Boolean)
    }

    inner class PermissionResultReceiver : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            // Unregisters only on a broadcast for this permission set, so each request hears at
            // most one result.
            if (Arrays.equals(intent.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS), permissions))
            {
                context.unregisterReceiver(receiver)

                // Grant state is read again from the package manager, because the broadcast
                // carries no grant results.
                askAgain = permissionsGranted()
                notifyPermissionResult(askAgain)
            }
        }
    }

    private var handler : Handler? = null
    private val receiver : PermissionResultReceiver = PermissionResultReceiver()
    private var askAgain : Boolean = true

    private fun notifyPermissionResult(granted : Boolean)
    {
        // The handler is null until request runs, so no callback can fire before then.
        handler?.post { callback.onPermissionResult(granted) }
    }

    fun permissionsGranted() : Boolean
    {
        var granted = true
        for (permission in permissions)
            // Every permission is checked even after one fails, and an empty array yields true.
            granted = granted and (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
        return granted
    }

    fun request()
    {
        handler = Handler()

        if (permissionsGranted())
            notifyPermissionResult(true)
        else if (askAgain)
        {
            // Android 13+ requires an explicit export flag when registering receivers
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // Not exported; the broadcast sent by PermissionActivity comes from this app and still reaches it.
                context.registerReceiver(receiver, IntentFilter(PermissionActivity.PERMISSION_RESULT), Context.RECEIVER_NOT_EXPORTED)
            else
                context.registerReceiver(receiver, IntentFilter(PermissionActivity.PERMISSION_RESULT))
            context.startActivity(PermissionActivity.newIntent(context, permissions))
        }
        else
            notifyPermissionResult(false)
    }
}
