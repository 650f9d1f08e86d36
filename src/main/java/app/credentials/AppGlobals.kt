package app.credentials

import android.content.Context
import app.auth.OAuthConfig
import com.rensabex.li.interactworkspace.WSAApplication

object AppGlobals {
    lateinit var appContext: WSAApplication

    val config = OAuthConfig().apply {
        clientId = ""
        redirectUri = ""
        scope = ""
    }

    /**
     * Returns the same object as appContext, so reading it before appContext is assigned throws.
     */
    fun getContext(): Context {
        return appContext
    }
}
