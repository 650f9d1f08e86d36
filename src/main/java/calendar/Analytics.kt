package calendar

import android.content.Context
import android.view.View
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.utils.WSAPreference

/**
 * The app's one facade over the application: stored preferences, the application instance and
 * event tracking (events go to the log through WSAApplication). The other facade names
 * (services.AppServices, tracking.EventTracker, …) are aliases of this object.
 */
object Analytics {

    // True while project details (sites, buildings, floors) still have to be loaded: at start,
    // after sending the user to login and after a project is picked; cleared once they load. The
    // site and building lists reload project details on resume while it is set.
    @JvmStatic
    var redirectToLogin = true

    /**
     * All the preference getters return the same WSAPreference. It is lateinit and set in
     * WSAApplication.onCreate, so reading it before then throws.
     */
    @JvmStatic
    fun getAppPreference(): WSAPreference = WSAApplication.mAppPreference

    @JvmStatic
    fun preferences(): WSAPreference = WSAApplication.mAppPreference

    @JvmStatic
    fun preference(): WSAPreference = WSAApplication.mAppPreference

    @JvmStatic
    fun getPreferences(): WSAPreference = WSAApplication.mAppPreference

    /**
     * WSAApplication.instance is also lateinit and is set in onCreate.
     */
    @JvmStatic
    fun getWsaApplication(): WSAApplication = WSAApplication.instance

    @JvmStatic
    fun getInstance(): WSAApplication = WSAApplication.instance

    @JvmStatic
    fun applicationContext(): Context = WSAApplication.instance.applicationContext

    @JvmStatic
    fun appContext(): Context = WSAApplication.instance.applicationContext

    /**
     * These four names all go to WSAApplication.trackEvent, which only logs the name and
     * properties.
     */
    @JvmStatic
    fun trackEvent(name: String, properties: Map<String, Any?>?) = WSAApplication.trackEvent(name, properties)

    @JvmStatic
    fun logEvent(name: String, properties: Map<String, Any?>?) = WSAApplication.trackEvent(name, properties)

    @JvmStatic
    fun logScreen(name: String, properties: Map<String, Any?>?) = WSAApplication.trackEvent(name, properties)

    @JvmStatic
    fun track(name: String, properties: Map<String, Any?>?) = WSAApplication.trackEvent(name, properties)

    // The shrinker left each access of WSAApplication's companion (through which events are sent)
    // as a call under one of these names; each returns that companion.
    @JvmStatic
    fun initialize() = WSAApplication

    @JvmStatic
    fun ensureReady() = WSAApplication

    @JvmStatic
    fun ensureInitialized() = WSAApplication

    @JvmStatic
    fun prepare() = WSAApplication

    @JvmStatic
    fun start() = WSAApplication

    @JvmStatic
    fun initAnalytics() = WSAApplication

    @JvmStatic
    fun analytics() = WSAApplication

    @JvmStatic
    fun clearTracking() = WSAApplication

    /** Shows [view] when [visible], else hides it without keeping its space. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so the layout closes the gap the view leaves.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows a control button (light, temperature, meeting room) with its icon, enabled or greyed
     * out together with its label.
     */
    @JvmStatic
    fun setControlIcon(context: Context, enabled: Boolean, iconRes: Int, icon: android.widget.ImageView, label: android.widget.TextView) {
        icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, iconRes))
        icon.isEnabled = enabled
        label.isEnabled = enabled
        // A disabled control shows at 40% opacity, and the label copies the icon's alpha.
        icon.alpha = if (enabled) 1f else 0.4f
        label.alpha = icon.alpha
    }

    /** Appends [value] and then [suffix] to [builder] and returns the text (data-class toString). */
    @JvmStatic
    fun appendWithSuffix(builder: StringBuilder, value: Any?, suffix: Char): String =
        builder.append(value).append(suffix).toString()
}
