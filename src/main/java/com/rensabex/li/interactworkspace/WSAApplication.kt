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
        instance = this
        AppGlobals.appContext = this
        ApiMapper.appContext = this
        val sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        mAppPreference = WSAPreference().apply {
            preferences = sharedPreferences
            editor = sharedPreferences.edit()
        }
        NoInternetReceiver.app = this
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

    companion object {
        const val TAG = "WSAApplication"
        private const val PREFERENCES_NAME = "wsa_preferences"

        @get:JvmName("instanceRef")
        lateinit var instance: WSAApplication

        lateinit var mAppPreference: WSAPreference

        /** The mode the app runs in; set on kiosk sign-in. */
        var mode: AppMode = AppMode.NORMAL

        @JvmStatic
        fun getInstance(): WSAApplication = instance

        val wsaApplication: WSAApplication
            get() = instance

        fun context(): Context = instance

        @get:JvmName("analyticsRef")
        val analytics: Analytics
            get() = Analytics

        fun getAnalytics(): Analytics = Analytics

        @JvmStatic
        fun preferences(): WSAPreference = mAppPreference

        @get:JvmName("preferencesRef")
        val preferences: WSAPreference
            get() = mAppPreference

        fun getPreferences(): WSAPreference = mAppPreference

        fun getPreference(): WSAPreference = mAppPreference

        @JvmStatic
        fun trackEvent(event: EventDetails) = trackEvent(event.event, event.properties)

        @JvmStatic
        fun trackEvent(name: String, properties: Map<String, Any?>?) {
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
            Snackbar.make(view, R.string.internet_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry_connection) { retryAction() }
                .show()
        }
    }
}
