/*
 * Shows a no-connection screen that closes itself once the device reports an active network, and
 * swallows back presses. The activity is put in the application cache under its simple class name
 * in onCreate and removed in onDestroy. Between those calls the cache holds this instance, and the
 * network check repeats on every resume.
 */
package com.rensabex.li.interactworkspace.error.ui

import android.net.ConnectivityManager
import android.os.Bundle
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.databinding.ActivityNoInternetBinding
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

class NoInternetActivity : ExternalLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as WSAApplication).cache.put(NoInternetActivity::class.java.simpleName, this)

        setContentView(ActivityNoInternetBinding.inflate(layoutInflater).root)
    }

    override fun onResume() {
        super.onResume()

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // No specific capability is inspected; any non-null result counts as connected, and only a
        // null result keeps the screen open.
        if (networkCapabilities != null) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        (application as WSAApplication).cache.remove(NoInternetActivity::class.java.simpleName)
    }

    override fun onBackPressed() {
        // back navigation is blocked, the attempt is only logged
        CoroutineScope(Job()).launch { LogEvent("NoInternetActivity", "onBackPressed").send() }
    }
}
