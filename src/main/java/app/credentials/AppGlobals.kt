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

    /** Ids joined in one filter value ("a,b,c") as a list; blanks are dropped. */
    fun getIDsFromString(ids: String): List<String> {
        return ids.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** Drops what the app keeps in memory for the signed-in user (logout). */
    fun clearSession() {
        appContext.cache.clear()
    }
}
