package app.credentials

import android.content.Context
import app.auth.OAuthConfig
import com.rensabex.li.interactworkspace.WSAApplication

object AppGlobals {
    lateinit var appContext: WSAApplication

    /**
     * The company sign-in client; the values are settings (system properties "wsa.clientId",
     * "wsa.redirectUri", "wsa.scope"), else the empty values the sources carry; read at each use.
     */
    val config: OAuthConfig get() = OAuthConfig().apply {
        clientId = System.getProperty("wsa.clientId") ?: ""
        redirectUri = System.getProperty("wsa.redirectUri") ?: ""
        scope = System.getProperty("wsa.scope") ?: ""
    }

    /**
     * Returns the same object as appContext, so reading it before appContext is assigned throws.
     */
    fun getContext(): Context {
        return appContext
    }

    /** Ids joined in one filter value ("a,b,c") as a list; blanks are dropped. */
    fun getIDsFromString(ids: String): List<String> {
        return ids.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** Drops what the app keeps in memory for the signed-in user (logout). */
    fun clearSession() {
        appContext.cache.clear()
    }
}
