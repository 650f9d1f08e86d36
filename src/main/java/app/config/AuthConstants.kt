package app.config

import android.content.Context
import com.rensabex.li.interactworkspace.WSAApplication

/**
 * Client ids of the Microsoft and Google sign-in, read like ApiMapper.baseUrl: the system property
 * ("wsa.msClientId", "wsa.googleClientId"), else the "settings" preference of that name, else the
 * placeholder the sign-in screens use.
 */
object AuthConstants {
    val msClientId: String
        get() = setting("msClientId", "<MS_CLIENT_ID>")

    val googleClientId: String
        get() = setting("googleClientId", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")

    /**
     * Computed on every read, in this order: system property, then the "settings" preference, then
     * the default. A later change is picked up.
     */
    private fun setting(name: String, default: String): String =
        System.getProperty("wsa.$name")
            ?: WSAApplication.context().getSharedPreferences("settings", Context.MODE_PRIVATE).getString(name, null)
            ?: default
}
