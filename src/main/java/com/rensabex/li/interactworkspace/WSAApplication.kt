package com.rensabex.li.interactworkspace

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import app.analytics.EventDetails
import app.booking2.NoInternetReceiver
import app.booking2.PreferenceKey
import app.credentials.AppGlobals
import app.mapping.ApiMapper
import calendar.Analytics
import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.utils.WSAPreference
import res.AppMode

/**
 * The application: holds the one instance, the stored preferences, the app mode and the objects
 * screens share by name. Events are written to the log (there is no analytics backend).
 */
class WSAApplication : Application() {

    /** Objects shared between screens by name, e.g. the open NoInternetActivity. */
    val cache = HashMap<String, Any>()

    override fun onCreate() {
        super.onCreate()
        // instance and the globals are set first, so code run by the steps below can reach the
        // application through them.
        instance = this
        AppGlobals.appContext = this
        ApiMapper.appContext = this
        // One private preferences file backs WSAPreference. Its editor is created once here and
        // reused.
        val sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        mAppPreference = WSAPreference().apply {
            preferences = sharedPreferences
            editor = sharedPreferences.edit()
        }
        // A tablet (smallest width 600dp and up) is offered kiosk mode after the first-run screens.
        mAppPreference[PreferenceKey.IS_TABLET] = resources.configuration.smallestScreenWidthDp >= 600
        // Set before registering, so the receiver already has the application when the first
        // broadcast arrives.
        NoInternetReceiver.app = this
        // CONNECTIVITY_ACTION is deprecated, hence the suppression. The receiver stays registered
        // for the application's lifetime.
        @Suppress("DEPRECATION")
        registerReceiver(NoInternetReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @JvmName("trackAppEvent")
    fun trackEvent(event: EventDetails) = Companion.trackEvent(event)

    fun event(name: String, properties: Map<String, Any?>?) = Companion.trackEvent(name, properties)

    fun trackMeetingRoomListItemPressed(name: String, properties: Map<String, Any?>?) =
        Companion.trackEvent(name, properties)

    @JvmName("appPreferences")
    fun getPreferences(): WSAPreference = mAppPreference

    fun getStringSet(key: PreferenceKey): MutableSet<String>? = mAppPreference.getStringSet(key)

    // The stored mode and selection, as the kiosk floor screen reads and writes them.
    fun getModeFromPreference(): AppMode =
        AppMode.values().firstOrNull { it.name == mAppPreference.getString(PreferenceKey.APP_MODE) } ?: AppMode.NORMAL

    fun getProjectUuidFromPreference(): String? = mAppPreference.getString(PreferenceKey.SELECTED_PROJECT_UUID)

    fun getSiteIdFromPreference(): String? = mAppPreference.getString(PreferenceKey.SELECTED_SITE_ID)

    fun getBuildingIdFromPreference(): String? = mAppPreference.getString(PreferenceKey.SELECTED_BUILDING_ID)

    /** The kiosk's one floor: the first stored floor id. */
    fun getFloorIdFromPreference(): String? = mAppPreference.getStringSet(PreferenceKey.SELECTED_FLOORS_ID)?.firstOrNull()

    fun getPoiIdFromPreference(): String? = mAppPreference.getString(PreferenceKey.SELECTED_POI_ID)

    fun setIsFloorSelectedToPreference(selected: Boolean) = mAppPreference.putBoolean(PreferenceKey.IS_FLOOR_SELECTED, selected)

    fun setSiteIdToPreference(id: String?) = mAppPreference.putString(PreferenceKey.SELECTED_SITE_ID, id)

    fun setBuildingIdToPreference(id: String?) = mAppPreference.putString(PreferenceKey.SELECTED_BUILDING_ID, id)

    /**
     * Null ids are dropped before storing, so the stored set holds only real ids.
     */
    fun setFloorIdsToPreference(ids: Set<String?>) =
        mAppPreference.putStringSet(PreferenceKey.SELECTED_FLOORS_ID, ids.filterNotNull().toMutableSet())

    fun setPoiIdToPreference(id: String?) = mAppPreference.putString(PreferenceKey.SELECTED_POI_ID, id)

    companion object {
        const val TAG = "WSAApplication"
        private const val PREFERENCES_NAME = "wsa_preferences"

        // Renamed on the JVM so this getter does not clash with getInstance() below.
        @get:JvmName("instanceRef")
        lateinit var instance: WSAApplication

        // lateinit: reading it before onCreate throws UninitializedPropertyAccessException.
        lateinit var mAppPreference: WSAPreference

        /** The mode the app runs in; set on kiosk sign-in. */
        var mode: AppMode = AppMode.NORMAL

        @JvmStatic
        fun getInstance(): WSAApplication = instance

        val wsaApplication: WSAApplication
            get() = instance

        fun context(): Context = instance

        // Renamed so the getter does not clash with getAnalytics() below.
        @get:JvmName("analyticsRef")
        val analytics: Analytics
            get() = Analytics

        fun getAnalytics(): Analytics = Analytics

        @JvmStatic
        fun preferences(): WSAPreference = mAppPreference

        // Renamed so the getter does not clash with getPreferences() below.
        @get:JvmName("preferencesRef")
        val preferences: WSAPreference
            get() = mAppPreference

        fun getPreferences(): WSAPreference = mAppPreference

        fun getPreference(): WSAPreference = mAppPreference

        // Unwraps EventDetails into the name and properties overload.
        @JvmStatic
        fun trackEvent(event: EventDetails) = trackEvent(event.event, event.properties)

        @JvmStatic
        fun trackEvent(name: String, properties: Map<String, Any?>?) {
            // Events go only to the log. Null properties print as an empty string.
            Log.i(TAG, "event: $name ${properties ?: ""}")
        }

        @JvmStatic
        fun logEvent(event: EventDetails) = trackEvent(event)

        @JvmStatic
        fun logEvent(name: String, properties: Map<String, Any?>?) = trackEvent(name, properties)

        /**
         * Tells the user the device has no connection, with an action that runs [retryAction].
         */
        fun deviceNotConnectedExceptionHandler(retryAction: () -> Unit, view: View) {
            // LENGTH_INDEFINITE keeps the message up until the user acts or it is dismissed, so
            // retry stays reachable.
            Snackbar.make(view, R.string.internet_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry_connection) { retryAction() }
                .show()
        }
    }
}
