/*
 * FlowCollector is a multi-purpose callback whose behavior depends on the kind code. The three
 * untyped slots first, second and third hold different objects for each kind, and each interface
 * method casts them to what that kind expects. Kind 1 and the else branches react to map loading,
 * kind 3 saves a site, building and floor selection, and kind 5 watches connectivity. The kind 5
 * constructor registers a network callback that stays active until shutdown unregisters it.
 * Callers must build an instance whose kind matches the methods they call, because mismatched slot
 * contents make the casts fail.
 */
package E5

import com.rensabex.li.interactworkspace.R
import app.calendar.listeners.DeferredAction
import mapdetails.MapLocationDetails
import app.crashlytics.compare.ClickListener
import ui.dialog2.ViewHolderCallback
import ui.dialog2.MessageDialogFragment
import app.floorplan.CommonMapFragment
import app.floorplan.MapActionRunnable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment
import com.rensabex.li.interactworkspace.maplibrary.MapView
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import app.projectselection2.ProjectSelectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.bookings.SelectionHandler
import app.cache.response.ConnectionMonitor
import app.cache.response.NetworkStateCallback
import app.core.NetworkState
import app.util.AppPreferences
import app.booking2.PreferenceKey
import java.io.IOException
import java.io.InputStream

class FlowCollector(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField val kind: Int,
    @JvmField var third: Any?
) : ClickListener, ViewHolderCallback, ConnectionMonitor {
    /**
     * This form leaves every slot null and uses kind 7, which no when branch names, so every call
     * takes the else branches.
     */
    constructor() : this(null, null, 7, null)

    /**
     * In kind 5, first holds the ConnectivityManager and second the NetworkState. The callback is
     * created only after delegation because it needs this, and it is kept in third so shutdown can
     * unregister that same instance.
     */
    constructor(connectivityManager: ConnectivityManager, networkState: NetworkState) : this(connectivityManager, networkState, 5, null) {
        val networkStateCallback = NetworkStateCallback(this)
        third = networkStateCallback
        // Only networks that offer internet are reported.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkStateCallback)
    }

    /**
     * Kind 1 expects a MapView, a CommonMapFragment and an optional list; other kinds expect a
     * MapView, a MapFragment and a WsaFloor. The work is posted onto the MapView instead of
     * running inline, with 0 or 2 as the runnable's third argument.
     */
    override fun onMapLoaded() {
        when (kind) {
            1 -> {
                try {
                    val mapView = first as MapView
                    val commonMapFragment = second as CommonMapFragment
                    val items = third as List<*>?
                    mapView.post(MapActionRunnable(commonMapFragment, mapView, 0, items))
                } catch (e: Exception) {
                    // Any failure here, including a mismatched cast, is logged from a new
                    // coroutine scope and not rethrown. The message is taken first, so the
                    // launched block only captures a string.
                    val message = e.toString()
                    CoroutineScope(Job()).launch { Log.e("CommonMapFragment", message) }
                }
            }

            else -> {
                try {
                    val mapView = first as MapView
                    val mapFragment = second as MapFragment
                    val floor = third as WsaFloor
                    mapView.post(MapActionRunnable(mapFragment, mapView, 2, floor))
                } catch (e: Exception) {
                    val message = e.toString()
                    CoroutineScope(Job()).launch { Log.e("MapFragment", message) }
                }
            }
        }
    }

    /**
     * Kind 3 ignores the identifier, saves the selected ids and updates the office label. Other
     * kinds also ignore it and instead pass the String held in second to the handler's select.
     */
    override fun onInfo(identifier: String?) {
        when (kind) {
            3 -> {
                val building = first as WsaBuilding
                val floorList: Iterable<WsaFloor> = building.floorList
                val ids = ArrayList<String>()
                // Floors without an id are dropped, and toMutableSet() removes repeated ids.
                for (floor in floorList) {
                    val id = floor.id
                    if (id != null) {
                        ids.add(id)
                    }
                }
                val floorIds = ids.toMutableSet()
                val preference = AppPreferences.preference()
                val site = second as WsaSite
                preference.putString(PreferenceKey.SELECTED_SITE_ID, site.id)
                AppPreferences.preference().putString(PreferenceKey.SELECTED_BUILDING_ID, building.id)
                AppPreferences.preference().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, floorIds)
                // The shared metadata cache is replaced with a new MapLocationDetails after the
                // new ids are written.
                ProjectSelectionState.metadataCache = MapLocationDetails()
                // A missing name appends the text null: with no site name and building name B, the
                // title becomes "null, B".
                val title = StringBuilder()
                    .append(site.attributes?.name)
                    .append(", ")
                    .append(building.attributes?.name)
                    .toString()
                val fragment = third as OfficeFragment
                val binding = fragment.binding
                binding.locationLabel.text = title
            }

            else -> {
                val handler = first as SelectionHandler
                val value = second as String
                // select runs as a coroutine in the handler's own scope, so onInfo returns before
                // the selection finishes.
                handler.scope.launch { handler.select(value) }
            }
        }
    }

    /**
     * The warning text is never read. Kind 3 clears the shared enabled flag, and other kinds
     * dismiss the MessageDialogFragment held in third.
     */
    override fun onWarning(string: String?) {
        when (kind) {
            3 -> ProjectSelectionState.enabled = false
            else -> (third as MessageDialogFragment).dismiss()
        }
    }

    /**
     * Kind 1 only marks the CommonMapFragment as not loaded. Other kinds clear pendingLoad and
     * queue a DeferredAction on the UI thread, which is skipped when the fragment has no activity.
     */
    override fun onMapLoadFailed() {
        when (kind) {
            1 -> (second as CommonMapFragment).dataLoaded = false

            else -> {
                val mapFragment = second as MapFragment
                try {
                    mapFragment.pendingLoad = false
                    val activity = mapFragment.activity
                    activity?.runOnUiThread(DeferredAction(mapFragment, 14))
                } catch (e: Exception) {
                    val message = e.toString()
                    CoroutineScope(Job()).launch { Log.e("MapFragment", message) }
                }
            }
        }
    }

    /** Implements ConnectionMonitor.isConnected().  */
    override fun isConnected() : Boolean {
        // Stays false for an empty network list and for networks whose capabilities are null; the
        // first network with the internet capability ends the loop with true.
        var connected = false
        val connectivityManager = first as ConnectivityManager
        val allInternetConnection = connectivityManager.allNetworks

        // Überprüfe den Zugriff auf das Internet für alle Netzwerke
        for (network in allInternetConnection) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

            // Wenn NET_CAPABILITY_INTERNET verfügbar ist, setze connected auf true
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                connected = true
                break
            }
        }
        return connected
    }

    /**
     * Valid only for kind 5 instances, since it removes the callback that the connectivity
     * constructor stored in third.
     */
    override fun shutdown() { // Implements ConnectionMonitor.shutdown().
        (first as ConnectivityManager).unregisterNetworkCallback(third as NetworkStateCallback)
    }

    companion object {
        /**
         * Recomputes the overall online state after one network changes. For example, with
         * networks A and B, a report that A is offline still yields true if B's capabilities
         * include 12.
         */
        @JvmStatic
        fun onConnectivityChange(observer: FlowCollector, network: Network?, isOnline: Boolean) {
            // The observer must be a kind 5 instance, because first and second are cast to
            // ConnectivityManager and NetworkState.
            val connectivityManager = observer.first as ConnectivityManager
            val allNetworks = connectivityManager.allNetworks
            // The changed network uses the reported state, all others their current capabilities
            val hasInternet =
                allNetworks.any { candidate ->
                    if (candidate == network) {
                        isOnline
                    } else {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(candidate)
                        networkCapabilities != null && networkCapabilities.hasCapability(12)
                    }
                }
            val networkState = observer.second as NetworkState
            // The update happens under the NetworkState's lock. When its reference is cleared, the
            // state is shut down instead of updated.
            synchronized(networkState) {
                if (networkState.reference.get() != null) {
                    networkState.isOnline = hasInternet
                } else {
                    networkState.shutdown()
                }
            }
        }

    }
}
