/*
 * Hosts the exchange login fragment in the shared base activity layout under the exchange login
 * toolbar title, and logs that the fragment was launched.
 */
package com.rensabex.li.interactworkspace.exchangelogin.ui

import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import com.rensabex.li.interactworkspace.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import login.ExchangeLoginFragment

class WsaExchangeLoginActivity : BaseActivity() {
    private val tag: String = WsaExchangeLoginActivity::class.java.simpleName

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_linear_layout
    }

    override fun getTitleId(): Int {
        return R.string.toolbar_exchange_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = ExchangeLoginFragment()
        initFragment(fragment)
        CoroutineScope(Job()).launch { LogEvent(tag, "fragment launched") }
        val toolbar: FrameLayout? = findViewById(R.id.toolbarLayout)
    }

    /**
     * Back only finishes this activity and skips the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }
}
