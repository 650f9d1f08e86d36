/*
 * Hosts the system permission prompt for the permissions passed in its intent, then broadcasts
 * that the prompt has finished and closes itself. newIntent builds the launching intent. The
 * result broadcast carries the same permission array so a listener can tell which request it
 * answers, but it carries no grant results.
 */
package com.philips.codedlightcommon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat

class PermissionActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        if (permissions != null)
            // With no permission extra, nothing is requested, so no result broadcast is sent and
            // the activity stays open.
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        if (requestCode == PERMISSIONS_REQUEST_CODE)
        {
            val resultIntent = Intent(PERMISSION_RESULT)
            resultIntent.putExtra(EXTRA_PERMISSIONS, intent.getStringArrayExtra(EXTRA_PERMISSIONS))
            sendBroadcast(resultIntent)
            finish()
        }
    }

    companion object
    {
        @JvmStatic
        fun newIntent(context : Context, permissions : Array<String>) : Intent
        {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            // Lets callers start it from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        private const val PERMISSIONS_REQUEST_CODE = 37
        const val EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS"
        const val PERMISSION_RESULT = "com.philips.android.PERMISSION_RESULT"
    }
}
